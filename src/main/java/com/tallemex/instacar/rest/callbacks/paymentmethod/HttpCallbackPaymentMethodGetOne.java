/*
 * Maps the result of a single payment-method request to a PaymentMethodGetOneMessage. It uses the
 * empty response body type, so neither callback path extracts data. Both paths build a new message
 * with getEventBusMessage and pass it, with the response or the throwable, to the
 * HttpCallbackCustom helpers.
 */
package com.tallemex.instacar.rest.callbacks.paymentmethod;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodGetOneMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackPaymentMethodGetOne extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyEmpty> {
    private final String TAG = HttpCallbackPaymentMethodGetOne.class.getName();

    public HttpCallbackPaymentMethodGetOne(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        // The message is built without any fields from the response, and the base helper receives
        // both.
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * A new instance is made on each call, so the response path and the failure path never share
     * state.
     */
    private PaymentMethodGetOneMessage getEventBusMessage() {
        return new PaymentMethodGetOneMessage();
    }
}
