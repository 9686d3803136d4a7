/*
 * Base class for tabbed fragments that holds a layout, a view listener and an observable model,
 * and tracks whether the fragment is selected. Subclasses store the model with setModel before
 * calling setLayout, which hands both the listener and that model to the layout. onCreate captures
 * the hosting activity and subscribes the fragment to the default EventBus, and onDestroy
 * unsubscribes it. manageSelection and manageUnselection flip isInView, and a back press by
 * default deselects the fragment without consuming the key.
 */
package com.tallemex.instacar.pojos.interfaces;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;
import com.tallemex.instacar.views.custom.TabbedFragRootLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public abstract class RootFragment<
        Layout extends TabbedFragRootLayout,
        ViewListener extends BaseViewListener,
        Model extends SimpleObservable>
        extends Fragment
        implements TabbedFragment {

    /**
     * Uses the runtime class name, so log lines show the concrete subclass rather than
     * RootFragment.
     */
    private final String TAG = this.getClass().getName();

    private Layout layout;
    private ViewListener viewListener;
    private Model model;

    private AppCompatActivity activity;
    protected boolean isInView;
    protected boolean updateModelOnShow;

    /**
     * The layout gets whatever model is stored at this moment; if setModel has not run yet, it
     * receives null.
     */
    protected void setLayout(Layout layout, ViewListener viewListener) {
        this.layout = layout;
        this.viewListener = viewListener;
        this.layout.setViewListener(viewListener);
        this.layout.setModel(model);
    }

    protected Layout getLayout() {
        return layout;
    }

    protected ViewListener getViewListener() {
        return viewListener;
    }

    protected void setModel(Model model) {
        this.model = model;
    }

    protected Model getModel() {
        return model;
    }

    /**
     * keeps the hosting activity and registers this fragment in {@link EventBus}
     */
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        try {
            // EventBus throws EventBusException when the class has no @Subscribe methods; the
            // catch only prints it, so creation continues with the fragment unsubscribed.
            EventBus.getDefault().register(this);
            Log.i(TAG, "onCreate: registered eventbus");
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }


    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            Log.i(TAG, "onDestroy: unregistered EventBus");
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }


    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @CallSuper
    public void manageSelection() {
        this.isInView = true;
        Log.i(TAG, "manage selection");
    }

    @CallSuper
    public void manageUnselection() {
        this.isInView = false;
        Log.i(TAG, "unmanage selection");
    }

    @CallSuper
    public boolean consumeOnBackPressed() {
        // Marks the fragment as no longer in view, then returns false so the back key is left to
        // the activity; subclasses override this to consume it.
        manageUnselection();
        return false;
    }

    public boolean isInView() {
        return isInView;
    }

    public AppCompatActivity getMyFragmentActivity() {
        return activity;
    }


    /**
     * request initial data to the backend.
     */
    public abstract void callBackend();


}
