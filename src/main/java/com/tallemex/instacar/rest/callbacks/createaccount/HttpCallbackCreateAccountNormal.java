/*
 * Handles the reply to account creation with email. On success the user id, invite code, first
 * name, auth token and account status are written to UserPreferences. The stored email is taken
 * from the request's auth value. CreateAccountMessage(true) is then posted. An error reply posts
 * false with getErrorMessage text. A transport failure records the throwable's message as the
 * sign-in failure text before passing a fresh CreateAccountMessage to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks.createaccount;

import android.content.Context;

import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.eventbus.CreateAccountMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.createaccount.HttpRequestBodyCreateAccountNormal;
import com.tallemex.instacar.rest.responses.createaccount.HttpResponseBodyCreateAccountNormal;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the create an account.
 */
public class HttpCallbackCreateAccountNormal
        extends HttpCallbackCustom<HttpRequestBodyCreateAccountNormal, HttpResponseBodyCreateAccountNormal> {

    private final String TAG = getClass().getName();

    public HttpCallbackCreateAccountNormal(Context context, HttpRequestBodyCreateAccountNormal request) {
        super(context, request);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyCreateAccountNormal> call,
                           Response<HttpResponseBodyCreateAccountNormal> response) {
        if(onResponseBase(response)) {
            // Load response to preferences
            UserPreferences.setUserId(getContext(), response.body().getUserId());
            UserPreferences.setInviteCode(getContext(), response.body().getInviteCode());
            // The email preference is filled from the request's auth field, so whatever was sent
            // as the login identifier is what gets stored.
            UserPreferences.setEmail(getContext(), getRequest().getAuth());
            // Only the first name is written here; this callback does not touch the last-name
            // preference.
            UserPreferences.setUserFirstName(getContext(), response.body().getFirstName());
            UserPreferences.setBackendToken(getContext(), response.body().getAuthToken());
            // A null account status in the reply becomes the NO_DATA id, so a status is always
            // written on success.
            UserPreferences.setAccountStatus(getContext(),
                    response.body().getAccountStatus() == null ?
                            AccountStatus.NO_DATA.getStatusId() :
                            response.body().getAccountStatus().getStatusId());

            // Notify subscribers that all went well
            EventBus.getDefault().post(new CreateAccountMessage(true));

        } else {
            // An error reply carries its ErrorsEnum text for the user.
            EventBus.getDefault().post(new CreateAccountMessage(false, getErrorMessage(response)));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyCreateAccountNormal> call, Throwable t) {
        // Stored before onFailureBase runs. A null message from the throwable is passed through as
        // null.
        UserPreferences.setSignInFailedMessage(getContext(), t.getMessage());
        onFailureBase(t, getEventBusMessage());
    }

    private CreateAccountMessage getEventBusMessage() {
        return new CreateAccountMessage();
    }
}
