/*
 * Handles the reply to account creation with Facebook. On success the user id, invite code, first
 * and last names, auth token and account status are written to UserPreferences. The email comes
 * from the original request held by the base class, not from the reply. CreateAccountMessage(true)
 * is then posted. An error reply posts false with the text from getErrorMessage. A transport
 * failure stores the throwable's message as the sign-in failure text, then passes a fresh
 * CreateAccountMessage to onFailureBase.
 */
package com.tallemex.instacar.rest.callbacks.createaccount;

import android.content.Context;

import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.eventbus.CreateAccountMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.createaccount.HttpRequestBodyCreateAccountFacebook;
import com.tallemex.instacar.rest.responses.createaccount.HttpResponseBodyCreateAccountFacebook;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the create an account with facebook.
 */
public class HttpCallbackCreateAccountFacebook
        extends HttpCallbackCustom<HttpRequestBodyCreateAccountFacebook, HttpResponseBodyCreateAccountFacebook> {

    /**
     * This is built from getClass(), so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName();

    public HttpCallbackCreateAccountFacebook(Context context, HttpRequestBodyCreateAccountFacebook request) {
        super(context, request);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyCreateAccountFacebook> call,
                           Response<HttpResponseBodyCreateAccountFacebook> response) {
        if(onResponseBase(response)) {
            // Load response to preferences
            UserPreferences.setUserId(getContext(), response.body().getUserId());
            UserPreferences.setInviteCode(getContext(), response.body().getInviteCode());
            // The reply carries no email, so the value sent in the request is stored; this is why
            // the request is passed to super.
            UserPreferences.setEmail(getContext(), getRequest().getEmail());
            UserPreferences.setUserFirstName(getContext(), response.body().getfName());
            UserPreferences.setUserLastName(getContext(), response.body().getlName());
            UserPreferences.setBackendToken(getContext(), response.body().getAuthToken());
            // A missing status is stored as the NO_DATA id, so a status value is always written on
            // success.
            UserPreferences.setAccountStatus(getContext(),
                    response.body().getAccountStatus() == null ?
                            AccountStatus.NO_DATA.getStatusId() :
                            response.body().getAccountStatus().getStatusId());

            EventBus.getDefault().post(new CreateAccountMessage(true));
        } else {
            // An error reply carries its ErrorsEnum text for the user.
            EventBus.getDefault().post(new CreateAccountMessage(false, getErrorMessage(response)));
        }


    }

    @Override
    public void onFailure(Call<HttpResponseBodyCreateAccountFacebook> call, Throwable t) {
        // This is written before the base failure handling runs. Throwable.getMessage() may be
        // null, and null is then passed as it stands.
        UserPreferences.setSignInFailedMessage(getContext(), t.getMessage());
        onFailureBase(t, getEventBusMessage());

    }

    private CreateAccountMessage getEventBusMessage() {
        return new CreateAccountMessage();
    }
}
