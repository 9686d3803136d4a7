/*
 * Handles the reply to the params request. A successful reply is copied into UserPreferences:
 * currencies, locale, time zone, default coordinates, required user fields and both logo URLs, and
 * then the got-params flag is set. It then seeds SearchManager's position from the defaults if its
 * latitude is still 0, posts GotLogo(true), and starts a search with SearchManager's current
 * latitude, longitude, start and end. An unsuccessful reply posts GotLogo(false) instead.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.eventbus.GotLogo;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyParams;
import com.tallemex.instacar.utils.UserPreferences;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback to process the data of the params request.
 */
public class HttpCallbackParams extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyParams> {

    private static final String TAG = HttpCallbackParams.class.getName();

    public HttpCallbackParams(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyParams> call, Response<HttpResponseBodyParams> response) {
        if (onResponseBase(response)) {
            UserPreferences.setCurrencyTypeList(getContext(), response.body().getCurrencies());
            UserPreferences.setDateTimeLocale(getContext(), response.body().getLocale());
            UserPreferences.setDateTimeZone(getContext(), response.body().getTimezone());
            UserPreferences.setDefaultLatitude(getContext(), response.body().getDefaultLatitude());
            UserPreferences.setDefaultLongitude(getContext(), response.body().getDefaultLongitude());
            // The cast needs the list returned by the body to be an ArrayList at runtime, or it
            // throws ClassCastException.
            UserPreferences.setRequiredUserFields(getContext(),
                    (ArrayList<String>) response.body().getRequiredUserFields());
            UserPreferences.setLogo(getContext(), response.body().getLogoBigUrl());
            UserPreferences.setLogoBackground(getContext(), response.body().getLogoBackgroundUrl());
            // The flag is written only after every other preference above has been stored.
            UserPreferences.setGotParams(getContext(), true);

            // Only latitude is tested: a latitude of exactly 0 is read as "no position yet", and
            // both coordinates are replaced. A stored latitude of 0.5 with longitude 0 is kept as
            // is.
            if(SearchManager.getInstance().getLatitude() == 0) {
                SearchManager.getInstance().setLatitude(response.body().getDefaultLatitude());
                SearchManager.getInstance().setLongitude(response.body().getDefaultLongitude());
            }

            EventBus.getDefault().post(new GotLogo(true));

            // Search with the current search params
            RestClient client = new RestClient(getContext());
            // This runs after the seeding step, so on a first run the search uses the default
            // coordinates from this reply.
            client.SEARCH_CALL(
                    SearchManager.getInstance().getLatitude(),
                    SearchManager.getInstance().getLongitude(),
                    SearchManager.getInstance().getStart(),
                    SearchManager.getInstance().getEnd()
            );

        } else {
           EventBus.getDefault().post(new GotLogo(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyParams> call, Throwable t) {
        // No event message is handed over here, so this class posts no GotLogo event when the
        // request fails.
        onFailureBase(t);
    }
}
