/*
 * Reports the outcome of a payment-method delete request as a PaymentMethodDeleteMessage.
 * onResponse and onFailure each build a new message with getEventBusMessage and pass it to the
 * matching HttpCallbackCustom helper. That helper receives either the Retrofit response or the
 * throwable, so the success and error paths carry the same message type.
 */
package com.tallemex.instacar.rest.callbacks.paymentmethod;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodDeleteMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackPaymentMethodDelete extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {
    private final String TAG = HttpCallbackPaymentMethodDelete.class.getName();

    public HttpCallbackPaymentMethodDelete(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        // Nothing from the body is read here; the base helper gets the raw response and a message
        // with no data.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * Called once per callback path, so each outcome gets its own message object.
     */
    private PaymentMethodDeleteMessage getEventBusMessage() {
        return new PaymentMethodDeleteMessage();
    }
}
