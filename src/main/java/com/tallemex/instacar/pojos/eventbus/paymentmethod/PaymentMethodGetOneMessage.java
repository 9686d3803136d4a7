package com.tallemex.instacar.pojos.eventbus.paymentmethod;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that get payment method has been completed successfully.
 */
public class PaymentMethodGetOneMessage extends BaseRestEventBusMessage {
    public PaymentMethodGetOneMessage() {
    }

    public PaymentMethodGetOneMessage(boolean ok) {
        super(ok);
    }

    /**
     * Carries error text only; the fetched payment method itself is not held here.
     */
    public PaymentMethodGetOneMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
