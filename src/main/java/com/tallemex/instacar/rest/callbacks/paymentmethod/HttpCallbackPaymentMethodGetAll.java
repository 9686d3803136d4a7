/*
 * Fetches the list of payment methods and publishes it on the default EventBus as a
 * PaymentMethodGetAllMessage. onResponse asks the boolean base helper whether the response counts
 * as usable and posts the cards itself. onFailure uses the base failure helper instead.
 * Subscribers see one of three message shapes: success with cards, an explicit false, or the
 * no-argument form from the failure path.
 */
package com.tallemex.instacar.rest.callbacks.paymentmethod;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.paymentmethod.PaymentMethodGetAllMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.paymentmethod.HttpResponseBodyPaymentMethodGetAll;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackPaymentMethodGetAll extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyPaymentMethodGetAll> {
    private final String TAG = HttpCallbackPaymentMethodGetAll.class.getName();

    public HttpCallbackPaymentMethodGetAll(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyPaymentMethodGetAll> call, Response<HttpResponseBodyPaymentMethodGetAll> response) {
        // The single-argument onResponseBase returns a boolean rather than taking a message, so
        // this class chooses what to post. The body is read only on the true branch.
        if (onResponseBase(response)) {
            // Success carries the card list taken from the response body, so subscribers do not
            // need to fetch it again.
            EventBus.getDefault().post(new PaymentMethodGetAllMessage(true, response.body().getCards()));
        } else {
            // A response that the base helper rejects still posts a message, with false and no
            // cards, so listeners waiting on this request are not left hanging.
            EventBus.getDefault().post(new PaymentMethodGetAllMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyPaymentMethodGetAll> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * This no-argument form is used only by onFailure and differs from the false constructor
     * posted on a rejected response.
     */
    private PaymentMethodGetAllMessage getEventBusMessage() {
        return new PaymentMethodGetAllMessage();
    }
}
