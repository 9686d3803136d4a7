/*
 * Handles a single reservation response. An accepted body has its reservation's start and end
 * times reformatted by Formatter.formatTimeFromBackend, is stored in MyCarV1_1Manager, and only
 * then is MyCarV1_1Message(true) posted, so subscribers read formatted times. A rejected response
 * posts false, and a transport failure is passed to onFailureBase with a fresh message.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.MyCarV1_1Manager;
import com.tallemex.instacar.pojos.eventbus.MyCarV1_1Message;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarV1_1 extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyMyCarReservationV1_1> {

    private final String TAG = getClass().getName();

    public HttpCallbackMyCarV1_1(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyMyCarReservationV1_1> call, Response<HttpResponseBodyMyCarReservationV1_1> response) {
        if (onResponseBase(response)) {
            Response<HttpResponseBodyMyCarReservationV1_1> newResponse = updateResponse(response);
            MyCarV1_1Manager.getInstance().setReservation(newResponse.body());
            EventBus.getDefault().post(new MyCarV1_1Message(true));
        } else {
            EventBus.getDefault().post(new MyCarV1_1Message(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyMyCarReservationV1_1> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private MyCarV1_1Message getEventBusMessage() {
        return new MyCarV1_1Message();
    }

    /**
     * Rewrites the two time fields in place and returns the same Response; it expects a non-null
     * body with a reservation.
     */
    private Response<HttpResponseBodyMyCarReservationV1_1> updateResponse(Response<HttpResponseBodyMyCarReservationV1_1> response) {
        response.body().getReservation().setStartTime(Formatter.formatTimeFromBackend(getContext(), response.body().getReservation().getStartTime()));
        response.body().getReservation().setEndTime(Formatter.formatTimeFromBackend(getContext(), response.body().getReservation().getEndTime()));

        return response;
    }

}
