/*
 * A damage-report screen view with two photo lists, existing photos from earlier reports and new
 * photos being added, plus a description field and a report button. updateView fills both adapters
 * from the DamagesManager singleton and passes them the ViewListener, so item taps reach the
 * controller by list position. Binding a DamagesHistoryModel registers the layout for changes and
 * redraws, and every later change redraws again. One progress dialog field is shared by the
 * loading and saving dialogs, and each show dismisses the previous one first.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.DamagesManager;
import com.tallemex.instacar.models.DamagesHistoryModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.adapters.DamagesHistoryAdapter;
import com.tallemex.instacar.views.adapters.PhotosAdapter;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

public class DamagesHistoryLayout extends NoInternetRelativeLayout<DamagesHistoryModel> implements OnChangeListener<DamagesHistoryModel> {

    private final String TAG = DamagesHistoryLayout.class.getName();

    private PhotosAdapter newPhotosAdapter;
    private RecyclerView newPhotosRecyclerView;
    private DamagesHistoryAdapter existingPhotosAdapter;
    private RecyclerView existingPhotosRecyclerView;

    private EditText descriptionEditText;

    private Button reportButton;

    private ProgressDialog progressDialog;

    public DamagesHistoryLayout(Context context) {
        super(context);
    }

    public DamagesHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DamagesHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        super.initLayout();

        existingPhotosAdapter = new DamagesHistoryAdapter();
        existingPhotosRecyclerView = (RecyclerView) findViewById(R.id.activity_damages_history_existing_photos_recyclerview);
        existingPhotosRecyclerView.setAdapter(existingPhotosAdapter);

        // The Runnable given to the new-photos adapter forwards to onAddNewPhotoClicked, keeping
        // the adapter unaware of the listener type for that action.
        newPhotosAdapter = new PhotosAdapter(new Runnable() {
            @Override
            public void run() {
                getViewListener().onAddNewPhotoClicked();
            }
        });
        newPhotosRecyclerView = (RecyclerView) findViewById(R.id.activity_damages_history_new_photos_recyclerview);
        newPhotosRecyclerView.setAdapter(newPhotosAdapter);

        reportButton = (Button) findViewById(R.id.activity_damages_history_report_button);
        reportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onReportClicked();
            }
        });

        descriptionEditText = (EditText) findViewById(R.id.activity_damages_history_description_edittext);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        displayBackButtonToolbar();
        setToolbarTitle(R.string.activity_title_damages);
    }

    @Override
    public void updateView() {
        super.updateView();

        // The listener is handed to both adapters on every redraw, so they always use the listener
        // current at that moment rather than one captured during initLayout. The photo lists are
        // re-read from DamagesManager each time.
        existingPhotosAdapter.setDamageHistoryListener(getViewListener());
        existingPhotosAdapter.setNewItems(DamagesManager.getInstance().getExistingPhotos());

        newPhotosAdapter.setDamageHistoryListener(getViewListener());
        newPhotosAdapter.setNewItems(DamagesManager.getInstance().getNewPhotos());
    }

    public String getDescription() {
        return descriptionEditText.getText().toString();
    }

    /**
     * The Runnable given to the confirmation dialog is empty, so confirming this notice triggers
     * no further action.
     */
    public void showMaxPhotosSelected() {
        Utils.showConfirmationDialog(getContext(), getResources().getString(R.string.error_dialog_title_max_photos),
                getResources().getString(R.string.error_dialog_message_max_photos), new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * Same empty confirmation pattern as the max-photos notice, used when a report has nothing to
     * submit.
     */
    public void showEmptyDamageReport() {
        Utils.showConfirmationDialog(getContext(), getResources().getString(R.string.error_dialog_title_empty_damage_report),
                getResources().getString(R.string.error_dialog_message_empty_damage_report), new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    public void showLoadingInfoDialog() {
        // Dismisses first so switching from loading to saving never leaves an earlier dialog on
        // screen.
        dismissProgressDialog();
        progressDialog = ViewUtils.showProgressDialog(getContext(), "Loading previous damages", "Please wait...");
    }

    public void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = ViewUtils.showProgressDialog(getContext(), "Saving", "Please wait...");
    }

    /**
     * The field is cleared after dismissal, so repeat calls do nothing and the next show starts
     * from a clean state.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Position arguments are indices into the new-photo or existing-photo lists, depending on
     * which callback is called.
     */
    public interface ViewListener extends BaseViewListener {
        void onAddNewPhotoClicked();

        void onNewPhotoClicked(int position);

        void onExistingPhotoClicked(int position);

        void onRemovePhotoClicked(int position);

        void onReportClicked();
    }

    @Override
    public void onChange() {
        updateView();
    }

    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(DamagesHistoryModel model) {
        // Registers for model changes and redraws at once; the photo lists still come from
        // DamagesManager, not from the model.
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }
}
