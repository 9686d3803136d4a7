/*
 * Reports the outcome of an end-reservation request, which sends and receives empty bodies, as a
 * MyCarActionEndReservationMessage. The constructor also takes the reservation id and keeps it in
 * a final field. Both a reply and a transport failure hand a newly built message to the shared
 * base handlers onResponseBase and onFailureBase, which decide what it carries.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionEndReservationMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsEndReservation extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {

    private final String TAG = HttpCallbackMyCarActionsEndReservation.class.getName();
    private final long reservationId;

    public HttpCallbackMyCarActionsEndReservation(Context context, long reservationId) {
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

    private MyCarActionEndReservationMessage getEventBusMessage() {
        // A new message per call, so each handler sends its own object rather than a shared one.
        return new MyCarActionEndReservationMessage();
    }
}
