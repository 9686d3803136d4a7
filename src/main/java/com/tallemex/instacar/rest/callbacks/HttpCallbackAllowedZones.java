/*
 * Handles the allowed-zones response through the checks in HttpCallbackCustom. When onResponseBase
 * accepts the response, the zone list is stored in AllowedZonesManager before
 * AllowedZonesMessage(true) is posted, so subscribers can read the zones on receipt. A rejected
 * response posts false instead, and a transport failure goes to onFailureBase with a fresh
 * message.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.AllowedZonesManager;
import com.tallemex.instacar.pojos.AllowedZone;
import com.tallemex.instacar.pojos.eventbus.AllowedZonesMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackAllowedZones extends HttpCallbackCustom<HttpRequestBodyEmpty, ArrayList<AllowedZone>> {

    private final String TAG = getClass().getName();

    public HttpCallbackAllowedZones(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<ArrayList<AllowedZone>> call, Response<ArrayList<AllowedZone>> response) {
        // The manager is written only for accepted responses; a rejected one leaves any earlier
        // zone list in place.
        if (onResponseBase(response)) {
            AllowedZonesManager.getAllowedZonesManager().setAllowedZones(response.body());
            EventBus.getDefault().post(new AllowedZonesMessage(true));
        } else {
            EventBus.getDefault().post(new AllowedZonesMessage(false));
        }
    }

    @Override
    public void onFailure(Call<ArrayList<AllowedZone>> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private AllowedZonesMessage getEventBusMessage() {
        return new AllowedZonesMessage();
    }
}
