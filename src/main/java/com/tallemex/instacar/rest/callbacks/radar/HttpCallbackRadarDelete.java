/*
 * Reports the result of a radar delete request through a RadarDeleteMessage. The response body is
 * empty. onResponse and onFailure both create the message with getEventBusMessage and pass it to
 * the HttpCallbackCustom helpers, along with the response or the throwable.
 */
package com.tallemex.instacar.rest.callbacks.radar;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.radar.RadarDeleteMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackRadarDelete extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {
    private static final String TAG = HttpCallbackRadarDelete.class.getName();

    public HttpCallbackRadarDelete(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        // The base helper receives the raw response; this class adds nothing more to it.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * One new message is made per callback, so the two outcomes never share an instance.
     */
    private RadarDeleteMessage getEventBusMessage() {
        return new RadarDeleteMessage();
    }
}
