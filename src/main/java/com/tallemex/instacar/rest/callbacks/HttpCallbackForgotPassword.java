/*
 * Forwards both outcomes of the forgot-password call to the base class, each with a new
 * ForgotPasswordMessage, so the base methods decide what gets posted. The request body is handed
 * to the HttpCallbackCustom constructor, and nothing is stored in a manager here.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.ForgotPasswordMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyForgotPassword;
import com.tallemex.instacar.rest.responses.HttpResponseBodyForgotPassword;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackForgotPassword extends HttpCallbackCustom<HttpRequestBodyForgotPassword, HttpResponseBodyForgotPassword> {

    private final String TAG = HttpCallbackForgotPassword.class.getName();

    public HttpCallbackForgotPassword(Context context, HttpRequestBodyForgotPassword request) {
        super(context, request);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyForgotPassword> call, Response<HttpResponseBodyForgotPassword> response) {
        // Unlike the callbacks that branch on a boolean, this uses the form of onResponseBase that
        // receives the message itself.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyForgotPassword> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private ForgotPasswordMessage getEventBusMessage() {
        return new ForgotPasswordMessage();
    }
}
