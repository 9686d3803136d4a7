/*
 * Loads the user profile and keeps it locally before telling the app through a ProfileGetMessage.
 * On an accepted response, onResponse rescales three timestamps in place, stores the body through
 * ProfileManager and saves the account status id to UserPreferences. It then posts a success
 * message on the default EventBus. A rejected response posts false, and a call failure goes
 * through the base failure helper with a no-argument message.
 */
package com.tallemex.instacar.rest.callbacks.profile;

import android.content.Context;
import android.text.format.DateUtils;

import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.pojos.eventbus.ProfileGetMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.profile.HttpResponseBodyProfileGet;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackProfileGet extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyProfileGet> {
    private final String TAG = this.getClass().getName();

    public HttpCallbackProfileGet(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyProfileGet> call, Response<HttpResponseBodyProfileGet> response) {
        // The boolean base helper decides acceptance, and the body is only touched on the true
        // branch.
        if (onResponseBase(response)) {
            // Parse times - timestamps from API are in seconds
            response.body().setBirthday(response.body().getBirthday() * DateUtils.SECOND_IN_MILLIS);
            // Each timestamp is multiplied by DateUtils.SECOND_IN_MILLIS (1000), for example 86400
            // becomes 86400000. The conversion happens before saving, so the stored profile holds
            // milliseconds.
            response.body().setLicenseStart(response.body().getLicenseStart() * DateUtils.SECOND_IN_MILLIS);
            response.body().setLicenseEnd(response.body().getLicenseEnd() * DateUtils.SECOND_IN_MILLIS);

            // Save the profile object
            ProfileManager.getInstance(getContext()).setAndSaveProfile(response.body());

            // Save the account status
            UserPreferences.setAccountStatus(getContext(), response.body().getAccountStatus().getStatusId());

            // Posting comes after the profile and account status are saved, so a subscriber that
            // reacts by reading them does so only after the save calls have returned.
            EventBus.getDefault().post(new ProfileGetMessage(true));
        } else {
            // A rejected response still posts a message, with false, so screens waiting on the
            // profile load can stop waiting.
            EventBus.getDefault().post(new ProfileGetMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyProfileGet> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private ProfileGetMessage getEventBusMessage() {
        return new ProfileGetMessage();
    }
}
