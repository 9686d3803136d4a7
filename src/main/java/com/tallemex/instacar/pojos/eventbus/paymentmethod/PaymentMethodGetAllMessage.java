/*
 * Reports the result of loading all payment methods over the event bus. The cards list can only be
 * set by the constructor that takes it, and there is no setter, so every other constructor leaves
 * getCards returning null.
 */
package com.tallemex.instacar.pojos.eventbus.paymentmethod;

import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

import java.util.ArrayList;

/**
 * If success is true, that means that get all payment methods has been completed successfully.
 */
public class PaymentMethodGetAllMessage extends BaseRestEventBusMessage {
    private ArrayList<PaymentItem> cards;

    public PaymentMethodGetAllMessage() {
    }

    public PaymentMethodGetAllMessage(boolean ok) {
        super(ok);
    }

    public PaymentMethodGetAllMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }

    /**
     * Passes only the flag to the base class, so no error message accompanies the cards.
     */
    public PaymentMethodGetAllMessage(boolean ok, ArrayList<PaymentItem> cards) {
        super(ok);
        this.cards = cards;
    }

    public ArrayList<PaymentItem> getCards() {
        return cards;
    }
}
