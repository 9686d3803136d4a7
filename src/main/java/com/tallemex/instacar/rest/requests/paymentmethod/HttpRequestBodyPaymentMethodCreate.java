/*
 * Gson writes the five constructor arguments as a JSON body under snake_case keys. The expiry
 * month and year go out as JSON numbers; the card number, cvv and postal code go out as strings.
 */
package com.tallemex.instacar.rest.requests.paymentmethod;

import com.google.gson.annotations.SerializedName;

/**
 * A new payment card.
 */
public class HttpRequestBodyPaymentMethodCreate {
    @SerializedName("card_number")
    private String cardNumber;

    @SerializedName("cvv")
    private String cvv;

    @SerializedName("exp_month")
    private int expMonth;

    @SerializedName("exp_year")
    private int expYear;

    @SerializedName("postal_code")
    private String postalCode;

    public HttpRequestBodyPaymentMethodCreate(String cardNumber, String cvv, int expMonth, int expYear, String postalCode) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.postalCode = postalCode;
    }
}
