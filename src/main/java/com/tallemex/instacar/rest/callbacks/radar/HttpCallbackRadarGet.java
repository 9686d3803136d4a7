/*
 * Fetches the radar, converts its expiry time for display and publishes it through a
 * RadarGetMessage. The Radar object is itself the response type. On an accepted response, its
 * expiry field is rewritten in place and the whole object is posted. A rejected response posts
 * false, and a failure goes through the base helper with a no-argument message.
 */
package com.tallemex.instacar.rest.callbacks.radar;

import android.content.Context;

import com.tallemex.instacar.pojos.Radar;
import com.tallemex.instacar.pojos.eventbus.radar.RadarGetMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackRadarGet extends HttpCallbackCustom<HttpRequestBodyEmpty, Radar> {
    private static final String TAG = HttpCallbackRadarGet.class.getName();

    public HttpCallbackRadarGet(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<Radar> call, Response<Radar> response) {
        if (onResponseBase(response)) {
            // Parse datetime string from backend
            response.body().setExpiryTime(Formatter.formatTimeFromBackend(getContext(), response.body().getExpiryTime()));

            // Success posts the Radar object itself rather than a flag, so listeners get the data
            // directly.
            EventBus.getDefault().post(new RadarGetMessage(response.body()));
        } else {
            // A rejected response still posts a message, with false, so waiting listeners are told
            // the request ended.
            EventBus.getDefault().post(new RadarGetMessage(false));
        }
    }

    @Override
    public void onFailure(Call<Radar> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private RadarGetMessage getEventBusMessage() {
        return new RadarGetMessage();
    }
}
