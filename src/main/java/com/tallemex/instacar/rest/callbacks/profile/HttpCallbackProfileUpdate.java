/*
 * Reports the outcome of a profile update as a ProfilePostMessage. The reply body is empty. Both
 * callback paths create the message with getEventBusMessage and pass it to the HttpCallbackCustom
 * helper along with the response or the throwable.
 */
package com.tallemex.instacar.rest.callbacks.profile;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.ProfilePostMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackProfileUpdate extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {
    private final String TAG = this.getClass().getName();

    public HttpCallbackProfileUpdate(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        // Nothing is read from the empty body; how the response is judged is left to the base
        // helper.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * This returns a ProfilePostMessage, whose type differs from the class name, so subscribers
     * must listen for that type.
     */
    private ProfilePostMessage getEventBusMessage() {
        return new ProfilePostMessage();
    }
}
