/*
 * Turns the trips response into HistoryManager state. An accepted body has every reservation's
 * start and end dates reformatted through Formatter.formatTimeFromBackend, then its reservations,
 * car templates and locations are loaded into the history before MyTripsMessage(true) is posted. A
 * rejected response or a transport failure first clears the history, then posts false or defers to
 * onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.pojos.eventbus.MyTripsMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyTrips;
import com.tallemex.instacar.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyTrips extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyMyTrips> {

    private static final String TAG = HttpCallbackMyTrips.class.getName();

    public HttpCallbackMyTrips(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyMyTrips> call, Response<HttpResponseBodyMyTrips> response) {
        if (onResponseBase(response)) {
            Response<HttpResponseBodyMyTrips> newResponse = updateResponse(response);

            HistoryManager.getInstance()
                    .loadHistory(
                            newResponse.body().getReservations(),
                            newResponse.body().getCarTemplates(),
                            newResponse.body().getLocations()
                    );


            EventBus.getDefault().post(new MyTripsMessage(true));
        } else {
            // Clearing here and on failure means HistoryManager never keeps an earlier request's
            // trips once a later request fails.
            HistoryManager.getInstance().clearHistory();
            EventBus.getDefault().post(new MyTripsMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyMyTrips> call, Throwable t) {
        // Cleared before onFailureBase, so the history is already empty when the failure is
        // reported.
        HistoryManager.getInstance().clearHistory();
        onFailureBase(t, getEventBusMessage());
    }

    private MyTripsMessage getEventBusMessage() {
        return new MyTripsMessage();
    }

    /**
     * Edits the reservations in place. For example, two reservations lead to four formatter calls,
     * covering the start and end dates of each, while car templates and locations are left as
     * received.
     */
    private Response<HttpResponseBodyMyTrips> updateResponse(Response<HttpResponseBodyMyTrips> response) {
        for (int i = 0; i < response.body().getReservations().size(); i++) {
            response.body()
                    .getReservations()
                    .get(i)
                    .setStartDate(Formatter.formatTimeFromBackend(getContext(), response.body().getReservations().get(i).getStartDate()));
            response.body()
                    .getReservations()
                    .get(i)
                    .setEndDate(Formatter.formatTimeFromBackend(getContext(), response.body().getReservations().get(i).getEndDate()));
        }

        return response;
    }

}
