package com.tallemex.instacar.rest.callbacks;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tallemex.instacar.pojos.MyEnumError;
import com.tallemex.instacar.pojos.enums.ErrorsEnum;
import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every REST callback: keeps the Context and the request that was sent, and turns a reply
 * into the success flag and error text of an EventBus message. An error reply's body is
 * {"error":"<ErrorsEnum name>"}; the user sees that constant's localized text.
 */
public abstract class HttpCallbackCustom<Q, R> implements Callback<R> {

    private static final String TAG = HttpCallbackCustom.class.getName();

    private final Context context;
    private Q request;

    public HttpCallbackCustom(Context context) {
        this.context = context;
    }

    public HttpCallbackCustom(Context context, Q request) {
        this.context = context;
        this.request = request;
    }

    public Context getContext() {
        return context;
    }

    public Q getRequest() {
        return request;
    }

    /**
     * True for a 2xx reply with a body, so callers may read body() at once. The error body is left
     * unread for getErrorMessage (it can be read only once).
     */
    protected boolean onResponseBase(Response<R> response) {
        if (response.isSuccessful() && response.body() != null) {
            return true;
        }
        Log.w(TAG, "reply " + response.code() + " to " + response.raw().request().url());
        return false;
    }

    /**
     * Sets the message's success from the reply (and, for an error reply, its text), then posts it.
     */
    protected void onResponseBase(Response<R> response, BaseRestEventBusMessage message) {
        message.setSuccess(response.isSuccessful());
        if (!response.isSuccessful()) {
            message.setErrorMessage(getErrorMessage(response));
        }
        EventBus.getDefault().post(message);
    }

    /**
     * The call got no reply (or one that could not be read): posts the message as failed.
     */
    protected void onFailureBase(Throwable t, BaseRestEventBusMessage message) {
        onFailureBase(t);
        message.setSuccess(false);
        message.setErrorMessage((t instanceof IOException ? ErrorsEnum.CONNECTIVITY_ERROR : ErrorsEnum.UNKNOWN_ERROR).toString());
        EventBus.getDefault().post(message);
    }

    protected void onFailureBase(Throwable t) {
        Log.w(TAG, "call failed", t);
    }

    /**
     * Localized text of the ErrorsEnum named in an error reply; UNKNOWN_ERROR's text for any other
     * body (or a 2xx reply without one).
     */
    protected String getErrorMessage(Response<R> response) {
        ErrorsEnum error = null;
        try {
            MyEnumError body = response.errorBody() == null ? null
                    : new Gson().fromJson(response.errorBody().charStream(), MyEnumError.class);
            error = body != null ? body.getError() : null;
        } catch (RuntimeException e) {
            Log.w(TAG, "unreadable error reply", e);
        }
        return (error != null ? error : ErrorsEnum.UNKNOWN_ERROR).toString();
    }
}
