/*
 * Maps the outcome of a car-action change-time request, whose request and reply bodies are both
 * empty, to a MyCarActionChangeTimeMessage. A reply goes to onResponseBase and a transport failure
 * to onFailureBase, each with its own newly built message, and this class adds no handling of its
 * own.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionChangeTimeMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsChangeTime extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {

    private final String TAG = HttpCallbackMyCarActionsChangeTime.class.getName();

    public HttpCallbackMyCarActionsChangeTime(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * Each call yields a fresh message, so the two handlers never share or reuse one object.
     */
    private MyCarActionChangeTimeMessage getEventBusMessage() {
        return new MyCarActionChangeTimeMessage();
    }
}
