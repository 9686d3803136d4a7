/*
 * Handles the search reply. It first marks the backend as called. On success it converts the
 * reply's start and end, and every reservation's start, end, started and ended times, with
 * Formatter.formatTimeFromBackend. It then loads the converted body into SearchManager and posts
 * SearchMessage(true). An unsuccessful reply posts SearchMessage(false), and a transport failure
 * sends a fresh SearchMessage to onFailureBase. The coordinate and time fields are only filled by
 * the constructors and are not read within this class.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodySearch;
import com.tallemex.instacar.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the search request.
 */
public class HttpCallbackSearch
        extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodySearch> {

    private static final String TAG = HttpCallbackSearch.class.getName();

    /**
     * These stay 0 when the context-only constructor is used. The two-coordinate constructor
     * leaves start and end at 0.
     */
    private double latitude;
    private double longitude;
    private long start;
    private long end;

    public HttpCallbackSearch(Context context) {
        super(context);
    }

    public HttpCallbackSearch(Context context, double latitude, double longitude) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public HttpCallbackSearch(Context context, double latitude, double longitude, long start, long end) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
        this.start = start;
        this.end = end;
    }

    /**
     * The called-backend flag below is set before the success check, so it is true after error
     * replies as well as good ones.
     */
    @Override
    public void onResponse(Call<HttpResponseBodySearch> call, Response<HttpResponseBodySearch> response) {
        // Mark as called to the backend
        SearchManager.getInstance().setCalledBackend(true);

        // Process response
        if (onResponseBase(response)) {
            // Parse all dates
            response.body().setStart(Formatter.formatTimeFromBackend(getContext(), response.body().getStart()));
            // The body is changed in place, so every later reader of this body, including
            // SearchManager, sees the converted values and not the raw backend strings.
            response.body().setEnd(Formatter.formatTimeFromBackend(getContext(), response.body().getEnd()));
            // Each reservation's four time fields are converted in place. A car with an empty
            // reservation list is skipped.
            for(int i = 0; i < response.body().getCars().size(); i++) {
                // Both loops call getCars() and getReservations() on every pass, so a successful
                // reply must carry non-null lists for each. A null list throws
                // NullPointerException.
                for(int j = 0; j < response.body().getCars().get(i).getReservations().size(); j++) {
                    response.body().getCars().get(i).getReservations().get(j).setStartTime(
                            Formatter.formatTimeFromBackend(
                                    getContext(),
                                    response.body().getCars().get(i).getReservations().get(j)
                                            .getStartTime()
                            )
                    );
                    response.body().getCars().get(i).getReservations().get(j).setEndTime(
                            Formatter.formatTimeFromBackend(
                                    getContext(),
                                    response.body().getCars().get(i).getReservations().get(j)
                                            .getEndTime()
                            )
                    );
                    response.body().getCars().get(i).getReservations().get(j).setStartedTime(
                            Formatter.formatTimeFromBackend(
                                    getContext(),
                                    response.body().getCars().get(i).getReservations().get(j)
                                            .getStartedTime()
                            )
                    );
                    response.body().getCars().get(i).getReservations().get(j).setEndedTime(
                            Formatter.formatTimeFromBackend(
                                    getContext(),
                                    response.body().getCars().get(i).getReservations().get(j)
                                            .getEndedTime()
                            )
                    );
                }
            }

            // This is loaded only after all times are converted, and the event is posted after
            // that, so subscribers reading SearchManager on the true message see the formatted
            // results.
            SearchManager.getInstance().loadHttpResponse(response.body());
            EventBus.getDefault().post(new SearchMessage(true));
        } else {
            EventBus.getDefault().post(new SearchMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodySearch> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private SearchMessage getEventBusMessage() {
        return new SearchMessage();
    }
}
