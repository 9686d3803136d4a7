package com.tallemex.instacar.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.Result;
import com.tallemex.instacar.R;
import com.tallemex.instacar.models.QrReadModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The view for reading QR codes with the camera.
 */
public class QrReadLayout extends NoInternetRelativeLayout<QrReadModel> implements OnChangeListener<QrReadModel> {

    private final String TAG = QrReadLayout.class.getName();

    private ZXingScannerView cameraView;


    public QrReadLayout(Context context) {
        super(context);
    }

    public QrReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QrReadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        super.initLayout();

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(R.string.activity_title_qr);
        displayBackButtonToolbar();
    }

    /**
     * Looks up the scanner view and installs a handler (the activity's onResume starts the camera,
     * once). Each decoded result
     * goes to the view listener together with this handler as the second argument. Any exception
     * here is only printed, so cameraView can stay null.
     */
    public void initQrReader() {
        try {
            cameraView = (ZXingScannerView) findViewById(R.id.activity_qr_read_view);
            cameraView.setResultHandler(new ZXingScannerView.ResultHandler() {
                @Override
                public void handleResult(Result result) {
                    getViewListener()
                            .qrResultHandler(
                                    result,
                                    this);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setViewListener(BaseViewListener viewListener) {
        // The super call comes first so that getViewListener() below returns the listener just
        // set.
        super.setViewListener(viewListener);
        // The reader is set up here only when requestCameraPermission() returns false. When it
        // returns true, setting it up is left to another call of the public initQrReader().
        if (!getViewListener().requestCameraPermission()) {
            initQrReader();
        }
    }

    /**
     * Null until initQrReader() has found the scanner view.
     */
    public ZXingScannerView getCameraView() {
        return cameraView;
    }

    @Override
    public void setModel(QrReadModel model) {
        super.setModel(model);
        // Registering with the model makes onChange() re-render this view whenever the model
        // reports a change.
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    public interface ViewListener extends BaseViewListener {
        void qrResultHandler(Result result, ZXingScannerView.ResultHandler resultHandler);
        boolean requestCameraPermission();
    }

}
