package com.tallemex.instacar.pojos.eventbus.paymentmethod;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that this payment method has been created successfully.
 */
public class PaymentMethodCreateMessage extends BaseRestEventBusMessage {
    public PaymentMethodCreateMessage() {
    }

    public PaymentMethodCreateMessage(boolean ok) {
        super(ok);
    }

    /**
     * The flag and optional error text are the whole result; no fields are added.
     */
    public PaymentMethodCreateMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
