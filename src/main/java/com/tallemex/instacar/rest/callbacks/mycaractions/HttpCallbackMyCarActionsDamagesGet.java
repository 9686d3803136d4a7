/*
 * Fetches damage information for a car action and posts it as a MyCarActionDamagesGetMessage on
 * the default EventBus. When onResponseBase accepts the reply, the existing photos and the
 * new-photo info are copied from the body into a message marked as a success. A rejected reply
 * posts a message built with false and no photo data. A transport failure passes a blank message
 * to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionDamagesGetMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarActionsDamagesGet;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsDamagesGet extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyMyCarActionsDamagesGet> {

    private static final String TAG = HttpCallbackMyCarActionsDamagesGet.class.getName();

    public HttpCallbackMyCarActionsDamagesGet(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyMyCarActionsDamagesGet> call, Response<HttpResponseBodyMyCarActionsDamagesGet> response) {
        if (onResponseBase(response)) {
            // Built through the shared factory and filled field by field, not through the
            // constructor used by the rejected branch.
            MyCarActionDamagesGetMessage message = getEventBusMessage();

            message.setExistingPhotos(response.body().getExistingPhotos());
            message.setNewPhotosInfo(response.body().getNewPhotosInfo());
            // The message comes from the no-argument constructor, so success is set here
            // explicitly, after both photo fields are filled.
            message.setSuccess(true);

            EventBus.getDefault().post(message);
        } else {
            EventBus.getDefault().post(new MyCarActionDamagesGetMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyMyCarActionsDamagesGet> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * Returns a new message on every call, so the success path and the failure path each fill or
     * send their own object.
     */
    private MyCarActionDamagesGetMessage getEventBusMessage() {
        return new MyCarActionDamagesGetMessage();
    }
}
