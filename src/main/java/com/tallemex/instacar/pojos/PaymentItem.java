/*
 * Gson holder for one saved card, with a default flag, its last four digits and a card type. It
 * also has a pending flag that has no SerializedName and is set only through setIsPending.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

public class PaymentItem {
    @SerializedName("default")
    private boolean isDefault;

    private boolean isPending;

    @SerializedName("last_4")
    private String lastFourDigits;

    @SerializedName("card_type")
    private String type;

    /**
     * isPending is not a parameter, so it starts false.
     */
    public PaymentItem(boolean isDefault, String lastFourDigits, String type) {
        this.isDefault = isDefault;
        this.lastFourDigits = lastFourDigits;
        this.type = type;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setIsPending(boolean pending) {
        isPending = pending;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds, for example, "Pending Default Credit card - type=X last_digits=1234" when both flags
     * are true and the type is X; each false flag drops its word.
     */
    @Override
    public String toString() {
        return (isPending() ? "Pending ": "") +
                (isDefault() ? "Default ": "") +
                "Credit card - type=" +
                getType() +
                " last_digits=" +
                lastFourDigits;
    }
}
