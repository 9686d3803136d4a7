package com.tallemex.instacar.pojos.eventbus.paymentmethod;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that the payment method has been deleted successfully.
 */
public class PaymentMethodDeleteMessage extends BaseRestEventBusMessage {
    public PaymentMethodDeleteMessage() {
    }

    public PaymentMethodDeleteMessage(boolean ok) {
        super(ok);
    }

    /**
     * Carries error text with the outcome; this class adds nothing to the parent.
     */
    public PaymentMethodDeleteMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
