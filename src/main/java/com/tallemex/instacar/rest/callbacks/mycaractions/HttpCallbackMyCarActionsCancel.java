/*
 * Turns the outcome of a car-action cancel request, which sends and receives empty bodies, into a
 * MyCarActionCancelMessage. Both a reply and a transport failure hand a freshly built message to
 * the shared base handlers onResponseBase and onFailureBase, which decide what the message
 * reports.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionCancelMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsCancel extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {

    private static final String TAG = HttpCallbackMyCarActionsCancel.class.getName();

    public HttpCallbackMyCarActionsCancel(Context context) {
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
     * A new instance per call, so the reply path and the failure path never share one message
     * object.
     */
    private MyCarActionCancelMessage getEventBusMessage() {
        return new MyCarActionCancelMessage();
    }
}
