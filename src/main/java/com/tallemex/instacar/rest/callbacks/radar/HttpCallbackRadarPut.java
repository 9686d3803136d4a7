/*
 * Reports the result of a radar update as a RadarPutMessage. Unlike the sibling classes, its first
 * type argument is Radar rather than the empty request type, while the response stays empty. Both
 * callback paths pass a new message from getEventBusMessage to the HttpCallbackCustom helpers.
 */
package com.tallemex.instacar.rest.callbacks.radar;

import android.content.Context;

import com.tallemex.instacar.pojos.Radar;
import com.tallemex.instacar.pojos.eventbus.radar.RadarPutMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackRadarPut extends HttpCallbackCustom<Radar, HttpResponseBodyEmpty> {
    private static final String TAG = HttpCallbackRadarPut.class.getName();

    public HttpCallbackRadarPut(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        // The response body is empty, so the base helper receives the response and a message with
        // no data.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private RadarPutMessage getEventBusMessage() {
        return new RadarPutMessage();
    }
}
