// Stand-in for Google Play services' GoogleApiClient. Play services is a host program that is not here; the stand-in
// client connects on the main looper after build() (with enableAutoManage, once its activity exists and is not
// finishing; otherwise the failed listener gets a ConnectionResult) and keeps the options of the APIs it was built with.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final FragmentActivity managedBy;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    private GoogleApiClient(Builder b) {
        context = b.context;
        apis = b.apis;
        managedBy = b.managedBy;
        callbacks = b.callbacks;
        failedListener = b.failedListener;
    }

    public Context getContext() {
        return context;
    }

    /** The options the client was built with for that API, or null. */
    @SuppressWarnings("unchecked")
    public <O> O getOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        if (connected) return;
        if (managedBy != null && (managedBy.isFinishing() || managedBy.isDestroyed())) {
            if (failedListener != null) failedListener.onConnectionFailed(new ConnectionResult());
            return;
        }
        connected = true;
        if (callbacks != null) callbacks.onConnected(null);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity managedBy;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managedBy = activity;
            failedListener = listener;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) throw new IllegalStateException("must call addApi() to add at least one API");
            GoogleApiClient client = new GoogleApiClient(this);
            if (managedBy != null) new Handler(Looper.getMainLooper()).post(client::connect);
            return client;
        }
    }
}
