/*
 * Handles the reserve reply entirely through the base class. Both onResponseBase and onFailureBase
 * receive a fresh ReserveMessage. The request body is passed to the super constructor, so the base
 * class holds it for the duration of the call.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.ReserveMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyReserve;
import com.tallemex.instacar.rest.responses.HttpResponseBodyReserve;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the reserve request.
 */
public class HttpCallbackReserve
        extends HttpCallbackCustom<HttpRequestBodyReserve, HttpResponseBodyReserve> {

    private static final String TAG = HttpCallbackReserve.class.getName();


    public HttpCallbackReserve(Context context, HttpRequestBodyReserve request) {
        super(context, request);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyReserve> call, Response<HttpResponseBodyReserve> response) {
        // The boolean from onResponseBase is ignored, and nothing is stored locally. Any event
        // posting for success or error is left to the base method.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyReserve> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private ReserveMessage getEventBusMessage() {
        return new ReserveMessage();
    }
}
