/*
 * Base for inflated screen layouts that hold a model and a view listener for subclasses and set up
 * a toolbar. After inflation, and outside the layout editor, onFinishInflate calls initLayout,
 * which binds annotated views through ButterKnife, and then initToolbar. initToolbar looks up the
 * toolbar by id, installs it as the activity's support action bar and sets the app name as its
 * title. The toolbar helpers cast the context to AppCompatActivity, so the layout needs such an
 * activity as its context. Subclasses that override the CallSuper hooks must call the base
 * version.
 */
package com.tallemex.instacar.views.custom;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tallemex.instacar.R;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class BaseRelativeLayout<Model extends SimpleObservable> extends RelativeLayout implements LayoutHelper {

    private final String TAG = getClass().getName();

    private BaseViewListener viewListener;

    private Model model;

    protected Toolbar toolbar;

    public BaseRelativeLayout(Context context) {
        super(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @CallSuper
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            Log.i(TAG, "onFinishInflate: " + getClass().getSimpleName());
            // Binding happens before the toolbar lookup, so an initToolbar override can use bound
            // views.
            initLayout();
            initToolbar();
        }
    }

    @Override
    @CallSuper
    public void initLayout() {
        ButterKnife.bind(this);
        Log.i(TAG, "initLayout: " + getClass().getSimpleName());
    }

    @CallSuper
    @Override
    public void initToolbar() {
        Log.i(TAG, "initToolbar: " + getClass().getSimpleName());
        toolbar = (Toolbar) findViewById(R.id.layout_custom_toolbar_toolbar);
        if (toolbar != null) {
            // If the context is not an AppCompatActivity, or any other failure occurs, the
            // exception is printed and ignored, and the toolbar is left unattached.
            try {
                ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
                setToolbarTitle(R.string.app_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "initToolbar: toolbar is null");
        }
    }

    /**
     * Both title overloads need initToolbar to have found a toolbar; otherwise they only log an
     * error. Failures such as a missing support action bar are caught and printed.
     */
    protected void setToolbarTitle(String title) {
        if (toolbar != null) {
            try {
                ((AppCompatActivity) getContext()).getSupportActionBar().setTitle(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setToolbarTitle: toolbar is null");
        }
    }

    protected void setToolbarTitle(@StringRes int title) {
        if (toolbar != null) {
            try {
                ((AppCompatActivity) getContext()).getSupportActionBar().setTitle(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setToolbarTitle: toolbar is null");
        }
    }

    /**
     * Empty refresh hook for subclasses.
     */
    @Override
    @CallSuper
    public void updateView() {
    }

    /**
     * Does nothing if the activity has no support action bar. The cast here is not guarded, so a
     * context that is not an AppCompatActivity throws.
     */
    protected void displayBackButtonToolbar() {
        final AppCompatActivity activity = (AppCompatActivity) getContext();

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Requires initToolbar to have found a toolbar. Sets the close icon, registers the toolbar as
     * the action bar again, then enables the up affordance so the icon is shown as navigation.
     */
    protected void displayCloseButtonToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_24dp);

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        final AppCompatActivity activity = (AppCompatActivity) getContext();

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    public BaseViewListener getViewListener() {
        return viewListener;
    }

    @CallSuper
    public void setViewListener(BaseViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public Model getModel() {
        return model;
    }

    @CallSuper
    public void setModel(Model model) {
        this.model = model;
    }
}
