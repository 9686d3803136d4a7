/*
 * Handles the server reply to a Facebook sign-in. On a successful reply it stores the returned
 * user id, invite code, names, backend token and account status in UserPreferences, along with the
 * email from the request the callback was built with. It then posts SignInMessage(true) on the
 * default EventBus. A rejected reply posts SignInMessage(false) with the text from
 * getErrorMessage. A transport failure stores the throwable's message, then hands a blank
 * SignInMessage to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks.login;

import android.content.Context;

import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.eventbus.SignInMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.login.HttpRequestBodyLoginFacebook;
import com.tallemex.instacar.rest.responses.login.HttpResponseBodyLoginFacebook;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackLoginFacebook extends HttpCallbackCustom<HttpRequestBodyLoginFacebook, HttpResponseBodyLoginFacebook> {

    private final String TAG = HttpCallbackLoginFacebook.class.getName();

    public HttpCallbackLoginFacebook(Context context, HttpRequestBodyLoginFacebook httpRequestBody) {
        super(context, httpRequestBody);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyLoginFacebook> call, Response<HttpResponseBodyLoginFacebook> response) {
        if (onResponseBase(response)) {
            // A true result from onResponseBase is taken to mean body() holds the parsed reply,
            // and every getter in this branch reads from it.
            UserPreferences.setUserId(getContext(), response.body().getUserId());
            UserPreferences.setInviteCode(getContext(), response.body().getInviteCode());
            // The reply carries no email, so it comes from the request body given to the
            // constructor.
            UserPreferences.setEmail(getContext(), getRequest().getEmail());
            UserPreferences.setUserFirstName(getContext(), response.body().getfName()); // save first name
            UserPreferences.setUserLastName(getContext(), response.body().getlName()); // save last name
            UserPreferences.setBackendToken(getContext(), response.body().getAuthToken()); // saves login token
            // A reply without a status still writes a value: null maps to AccountStatus.NO_DATA's
            // id, otherwise the reply status's own id is stored.
            UserPreferences.setAccountStatus(getContext(), response.body().getAccountStatus() == null ? AccountStatus.NO_DATA.getStatusId() : response.body().getAccountStatus().getStatusId());

            // Posted only after every preference above is written, so a subscriber reading
            // UserPreferences on this event sees the new session.
            EventBus.getDefault().post(new SignInMessage(true));
        } else {
            // An error reply carries its ErrorsEnum text for the user.
            EventBus.getDefault().post(new SignInMessage(false, getErrorMessage(response)));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyLoginFacebook> call, Throwable t) {
        // The failure text is saved before onFailureBase runs, so it is stored whatever that call
        // does.
        UserPreferences.setSignInFailedMessage(getContext(), t.getMessage());
        onFailureBase(t, getEventBusMessage());
    }

    private SignInMessage getEventBusMessage() {
        return new SignInMessage();
    }
}
