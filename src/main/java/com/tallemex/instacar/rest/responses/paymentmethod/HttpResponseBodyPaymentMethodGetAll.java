/*
 * Holds the payment cards from a response body under the JSON key "cards"; the constructor, getter
 * and setter all share the same list reference rather than copying it.
 */
package com.tallemex.instacar.rest.responses.paymentmethod;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.PaymentItem;

import java.util.ArrayList;

public class HttpResponseBodyPaymentMethodGetAll {

    @SerializedName("cards")
    private ArrayList<PaymentItem> cards;


    public HttpResponseBodyPaymentMethodGetAll(ArrayList<PaymentItem> cards) {
        this.cards=cards;
    }

    public ArrayList<PaymentItem> getCards() {
        return cards;
    }

    public void setCards(ArrayList<PaymentItem> cards) {
        this.cards = cards;
    }

}
