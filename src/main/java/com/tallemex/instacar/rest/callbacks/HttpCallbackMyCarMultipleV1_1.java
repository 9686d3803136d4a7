/*
 * Receives a list of reservation responses. When onResponseBase accepts it, each reservation's
 * start and end times are rewritten in place through Formatter.formatTimeFromBackend. The list is
 * then stored in MyCarMultipleV1_1Manager and MyCarMultipleV1_1Message(true) is posted. Formatting
 * runs before storage, so the manager and the subscribers see only formatted times. Rejected
 * responses post false, and failures go to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.MyCarMultipleV1_1Manager;
import com.tallemex.instacar.pojos.eventbus.MyCarMultipleV1_1Message;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;
import com.tallemex.instacar.utils.Formatter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarMultipleV1_1 extends HttpCallbackCustom<HttpRequestBodyEmpty, ArrayList<HttpResponseBodyMyCarReservationV1_1>> {

    private final String TAG = getClass().getName();

    public HttpCallbackMyCarMultipleV1_1(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<ArrayList<HttpResponseBodyMyCarReservationV1_1>> call, Response<ArrayList<HttpResponseBodyMyCarReservationV1_1>> response) {
        if (onResponseBase(response)) {
            Response<ArrayList<HttpResponseBodyMyCarReservationV1_1>> newResponse = updateResponse(response);
            MyCarMultipleV1_1Manager.getInstance().setReservations(newResponse.body());
            EventBus.getDefault().post(new MyCarMultipleV1_1Message(true));
        } else {
            EventBus.getDefault().post(new MyCarMultipleV1_1Message(false));
        }
    }

    @Override
    public void onFailure(Call<ArrayList<HttpResponseBodyMyCarReservationV1_1>> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private MyCarMultipleV1_1Message getEventBusMessage() {
        return new MyCarMultipleV1_1Message();
    }

    /**
     * Mutates the body's items and returns the same Response object, not a copy. It expects every
     * item to carry a reservation; an empty list passes through unchanged.
     */
    private Response<ArrayList<HttpResponseBodyMyCarReservationV1_1>> updateResponse(Response<ArrayList<HttpResponseBodyMyCarReservationV1_1>> response) {
        for (HttpResponseBodyMyCarReservationV1_1 item : response.body()) {
            item.getReservation().setStartTime(Formatter.formatTimeFromBackend(getContext(), item.getReservation().getStartTime()));
            item.getReservation().setEndTime(Formatter.formatTimeFromBackend(getContext(), item.getReservation().getEndTime()));
        }

        return response;
    }

}
