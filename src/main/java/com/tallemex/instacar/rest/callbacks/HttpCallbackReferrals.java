/*
 * Handles the referrals reply. On success the whole body is handed to PromotionsManager and
 * ReferralsMessage(true) is posted. An unsuccessful reply posts ReferralsMessage(false). A
 * transport failure passes a fresh no-argument ReferralsMessage to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;
import android.util.Log;

import com.tallemex.instacar.managers.PromotionsManager;
import com.tallemex.instacar.pojos.eventbus.ReferralsMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyReferrals;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback from referrals.
 */
public class HttpCallbackReferrals
        extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyReferrals> {

    private static final String TAG = HttpCallbackReferrals.class.getName();

    public HttpCallbackReferrals(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyReferrals> call, Response<HttpResponseBodyReferrals> response) {
        Log.i(TAG, "onResponse: referral");
        if (onResponseBase(response)) {
            // The data is stored before the event is posted, so subscribers reacting to the true
            // message find the new referrals already in PromotionsManager.
            PromotionsManager.getInstance().setReferrals(response.body());
            EventBus.getDefault().post(new ReferralsMessage(true));
        } else {
            EventBus.getDefault().post(new ReferralsMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyReferrals> call, Throwable t) {
        Log.i(TAG, "onFailure: referral");
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * A new message is built on each call, so no two failures share one message object.
     */
    private ReferralsMessage getEventBusMessage() {
        return new ReferralsMessage();
    }
}
