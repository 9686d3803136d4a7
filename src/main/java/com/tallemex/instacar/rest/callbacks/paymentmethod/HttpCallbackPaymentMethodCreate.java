/*
 * Turns the result of a payment-method create request into a PaymentMethodCreateMessage. Both
 * callback paths build a new message through getEventBusMessage and pass it to the
 * HttpCallbackCustom helpers, together with either the response or the throwable. A reply with an
 * empty body and a failed call therefore reach the base class as the same message type.
 */
package com.tallemex.instacar.rest.callbacks.paymentmethod;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodCreateMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackPaymentMethodCreate extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {
    private final String TAG = HttpCallbackPaymentMethodCreate.class.getName();

    public HttpCallbackPaymentMethodCreate(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        // The response body is HttpResponseBodyEmpty, so only the response itself and a message
        // with no data go to the base helper.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * Each call creates a new instance, so a response and a failure never share one message
     * object.
     */
    private PaymentMethodCreateMessage getEventBusMessage() {
        return new PaymentMethodCreateMessage();
    }
}
