/*
 * Holds client feature switches, a list of required user fields, a reservation system URL and a
 * payment provider. Gson fills these from the snake_case keys in the SerializedName annotations.
 * Only the implicit no-argument constructor exists, so a boolean whose key is absent reads false
 * and an absent object field reads null. The exception is getRequiredUserFields, which substitutes
 * an empty list.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.enums.PaymentProviderEnum;
import com.tallemex.instacar.pojos.enums.RequiredUserFieldsEnum;

import java.util.ArrayList;

public class HttpResponseBodyClientParams {

    // Section show/hide features
    @SerializedName("show_prices")
    private boolean showPrices;
    @SerializedName("show_promotions")
    private boolean showPromotions;
    @SerializedName("show_qr")
    private boolean showQr;
    @SerializedName("show_lock_unlock")
    private boolean showLockUnlock;
    @SerializedName("show_radar")
    private boolean showRadar;
    @SerializedName("allow_reservations")
    private boolean allowReservations;
    /**
     * Deserialized as RequiredUserFieldsEnum constants, whereas HttpResponseBodyParams reads the
     * same key into plain Strings.
     */
    @SerializedName("required_user_fields")
    private ArrayList<RequiredUserFieldsEnum> requiredUserFields;
    /**
     * Read from the same key that HttpResponseBodyParams uses for its reservationSystemUrl.
     */
    @SerializedName("reservation_system_url")
    private String reservationSystemUrl;
    // Section show/hide features


    // Section Payment
    @SerializedName("payment_gateway_type")
    private PaymentProviderEnum paymentProvider;
    // Secton Payment


    // Section show/hide features
    public boolean isShowLockUnlock() {
        return showLockUnlock;
    }

    public void setShowLockUnlock(boolean showLockUnlock) {
        this.showLockUnlock = showLockUnlock;
    }

    public boolean isShowPrices() {
        return showPrices;
    }

    public void setShowPrices(boolean showPrices) {
        this.showPrices = showPrices;
    }

    public boolean isAllowReservations() {
        return allowReservations;
    }

    public void setAllowReservations(boolean allowReservations) {
        this.allowReservations = allowReservations;
    }

    public boolean isShowQr() {
        return showQr;
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
    }

    public ArrayList<RequiredUserFieldsEnum> getRequiredUserFields() {
        // When the field is null, each call returns a new empty list without storing it, so items
        // added to the returned list are kept only when the field was non-null.
        return requiredUserFields != null ? requiredUserFields : new ArrayList<RequiredUserFieldsEnum>();
    }

    public void setRequiredUserFields(ArrayList<RequiredUserFieldsEnum> requiredUserFields) {
        this.requiredUserFields = requiredUserFields;
    }

    public String getReservationSystemUrl() {
        return reservationSystemUrl;
    }

    public void setReservationSystemUrl(String reservationSystemUrl) {
        this.reservationSystemUrl = reservationSystemUrl;
    }

    public boolean isShowRadar() {
        return showRadar;
    }

    public void setShowRadar(boolean showRadar) {
        this.showRadar = showRadar;
    }

    public boolean isShowPromotions() {
        return showPromotions;
    }

    public void setShowPromotions(boolean showPromotions) {
        this.showPromotions = showPromotions;
    }
    // Section show/hide features


    // Section Payment
    public PaymentProviderEnum getPaymentProvider() {
        // Null when payment_gateway_type is absent; Gson also yields null when the value matches
        // no PaymentProviderEnum constant.
        return paymentProvider;
    }

    public void setPaymentProvider(PaymentProviderEnum paymentProvider) {
        this.paymentProvider = paymentProvider;
    }
    // Secton Payment

}
