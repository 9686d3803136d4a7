package com.tallemex.instacar.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tallemex.instacar.exceptions.NoInternetConnectionLayoutException;
import com.tallemex.instacar.exceptions.UserNotLoggedInException;
import com.tallemex.instacar.pojos.broadcastReceivers.AppBroadcastReceivers;
import com.tallemex.instacar.pojos.interfaces.ActivityHelper;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.NoInternetActivityHelper;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;
import com.tallemex.instacar.utils.Constants;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's screens: ties a layout, its listener and a model together (as RootFragment
 * does for fragments), keeps the screen on EventBus for its whole life, shows the offline bar as
 * the connection changes and sends a logged-out user of a login-only screen to the login.
 */
public abstract class NoInternetConnectionActivity<
        L extends NoInternetRelativeLayout,
        VL extends BaseViewListener,
        M extends SimpleObservable>
        extends AppCompatActivity
        implements ActivityHelper<L>, NoInternetActivityHelper {

    private final String TAG = getClass().getName();

    private L layout;
    private VL viewListener;
    private M model;

    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onInternetConnectionChange(intent.getBooleanExtra(
                    Constants.EXTRA_KEY_INTERNET_CONNECTION_AVAILABLE, true));
        }
    };

    /** Whether a logged-out user must be sent to the login screen instead. */
    public abstract boolean loginRequired();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loginRequired()) {
            try {
                Utils.checkUserNotLoggedIn(this);
            } catch (UserNotLoggedInException e) {
                Log.i(TAG, "onCreate: login required, leaving " + getClass().getSimpleName());
                finish();
                return;
            }
        }
        // Subclasses without @Subscribe methods are refused by EventBus; that is fine.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            Log.i(TAG, "onCreate: not registered on EventBus: " + e.getMessage());
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver,
                new IntentFilter(AppBroadcastReceivers.RECEIVED_INTERNET_CONNECTION));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onInternetConnectionChange(boolean connected) {
        try {
            getLayout().handleNoInternetConnection(connected);
        } catch (NoInternetConnectionLayoutException e) {
            Log.e(TAG, "onInternetConnectionChange: " + e.getMessage());
        }
    }

    @Override
    @CallSuper
    public void initLayout() {
    }

    @Override
    @CallSuper
    public void initModel() {
    }

    /** The model must be set first: the layout gets it here, after its listener. */
    public void setLayout(L layout, VL viewListener) {
        this.layout = layout;
        this.viewListener = viewListener;
        layout.setViewListener(viewListener);
        layout.setModel(model);
    }

    @Override
    public L getLayout() {
        return layout;
    }

    public VL getViewListener() {
        return viewListener;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public AppCompatActivity getMyActivity() {
        return this;
    }
}
