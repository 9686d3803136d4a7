/*
 * Reports the outcome of a car lock request, which sends and receives empty bodies, as a
 * MyCarActionLockMessage. The constructor takes a context and the reservation id, kept in a final
 * field. A reply is passed to onResponseBase and a transport failure to onFailureBase, each
 * together with a freshly made message.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionLockMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsLock extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {

    private final String TAG = HttpCallbackMyCarActionsLock.class.getName();
    private final long reservationId;

    public HttpCallbackMyCarActionsLock(Context context, long reservationId) {
        super(context);

        this.reservationId = reservationId;
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private MyCarActionLockMessage getEventBusMessage() {
        // Built anew on each call, so the reply and failure paths never share message state.
        return new MyCarActionLockMessage();
    }
}
