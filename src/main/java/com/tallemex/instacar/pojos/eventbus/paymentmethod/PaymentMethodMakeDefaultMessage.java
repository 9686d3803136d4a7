package com.tallemex.instacar.pojos.eventbus.paymentmethod;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that make default payment method has been completed successfully.
 */
public class PaymentMethodMakeDefaultMessage extends BaseRestEventBusMessage {
    /**
     * Relies on the implicit super() call; neither flag nor error text is set here.
     */
    public PaymentMethodMakeDefaultMessage() {
    }

    public PaymentMethodMakeDefaultMessage(boolean ok) {
        super(ok);
    }

    public PaymentMethodMakeDefaultMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
