/*
 * Handles the server reply to an ordinary sign-in. On a successful reply it stores the returned
 * user id, invite code, first and last name, backend token, account status and Facebook user id in
 * UserPreferences, plus the auth value from the request as the email. It then posts
 * SignInMessage(true) on the default EventBus. A rejected reply posts SignInMessage(false) with
 * the getErrorMessage text. A transport failure records the throwable's message and passes a blank
 * SignInMessage to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks.login;

import android.content.Context;

import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.eventbus.SignInMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.login.HttpRequestBodyLoginNormal;
import com.tallemex.instacar.rest.responses.login.HttpResponseBodyLoginNormal;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackLoginNormal extends HttpCallbackCustom<HttpRequestBodyLoginNormal, HttpResponseBodyLoginNormal> {

    private final String TAG = HttpCallbackLoginNormal.class.getName();

    public HttpCallbackLoginNormal(Context context, HttpRequestBodyLoginNormal request) {
        super(context, request);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyLoginNormal> call, Response<HttpResponseBodyLoginNormal> response) {
        if (onResponseBase(response)) {
            // A true result from onResponseBase is taken to mean body() holds the parsed reply.
            UserPreferences.setUserId(getContext(), response.body().getUserId());
            UserPreferences.setInviteCode(getContext(), response.body().getInviteCode());
            // The stored email is the auth value that was sent in the request, not a field of the
            // reply.
            UserPreferences.setEmail(getContext(), getRequest().getAuth());
            UserPreferences.setUserFirstName(getContext(), response.body().getFirstName()); // save first name
            UserPreferences.setUserLastName(getContext(), response.body().getLastName()); // save last name
            UserPreferences.setBackendToken(getContext(), response.body().getAuthToken()); // saves login token
            // Null status maps to AccountStatus.NO_DATA's id, so a status value is always written
            // on success.
            UserPreferences.setAccountStatus(getContext(), response.body().getAccountStatus() == null ? AccountStatus.NO_DATA.getStatusId() : response.body().getAccountStatus().getStatusId());
            // Unlike the Facebook callback, this one also keeps the Facebook user id returned in
            // the reply.
            UserPreferences.setFbUserId(getContext(), response.body().getFbUserId());

            // Posted after all preferences are written, so subscribers can read the saved session
            // at once.
            EventBus.getDefault().post(new SignInMessage(true));
        } else {
            // An error reply carries its ErrorsEnum text for the user.
            EventBus.getDefault().post(new SignInMessage(false, getErrorMessage(response)));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyLoginNormal> call, Throwable t) {
        // Saved before onFailureBase runs, so the text is kept whatever that call does.
        UserPreferences.setSignInFailedMessage(getContext(), t.getMessage());
        onFailureBase(t, getEventBusMessage());
    }

    private SignInMessage getEventBusMessage() {
        return new SignInMessage();
    }
}
