/*
 * Holds the payment form state: postal code, saved card list, card number, CVV, expiry month and
 * year, and a profile reference. Each setter stores its value and calls the overridden update,
 * which notifies observers only when the first flag is true.
 */
package com.tallemex.instacar.models.profile;

import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

import java.util.ArrayList;

public class ProfilePaymentModel extends SimpleObservable<ProfilePaymentModel> {
    private String postalCode;
    private ArrayList<PaymentItem> cards;
    private String creditCard;
    private String cvv;
    private String monthExp;
    private String yearExp;
    private Profile copyOfProfile;

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode, boolean... updateObservers) {
        this.postalCode = postalCode;
        update(updateObservers);
    }

    public ArrayList<PaymentItem> getCards() {
        return cards;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up here without
     * any notification.
     */
    public void setCards(ArrayList<PaymentItem> cards, boolean... updateObservers) {
        this.cards = cards;
        update(updateObservers);
    }

    public String getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(String creditCard, boolean... updateObservers) {
        this.creditCard = creditCard;
        update(updateObservers);
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv, boolean... updateObservers) {
        this.cvv = cvv;
        update(updateObservers);
    }

    public String getMonthExp() {
        return monthExp;
    }

    public void setMonthExp(String monthExp, boolean... updateObservers) {
        this.monthExp = monthExp;
        update(updateObservers);
    }

    public String getYearExp() {
        return yearExp;
    }

    public void setYearExp(String yearExp, boolean... updateObservers) {
        this.yearExp = yearExp;
        update(updateObservers);
    }

    /**
     * Only notify[0] is read. setCvv(v) and setCvv(v, false) store silently, setCvv(v, true) calls
     * notifyObservers() with no arguments, and any flags after the first are ignored.
     */
    @Override
    public void update(boolean... notify) {
        if(notify.length > 0 && notify[0]) {
            notifyObservers();
        }
    }

    public Profile getCopyOfProfile() {
        return copyOfProfile;
    }

    /**
     * Never calls update, so replacing the profile copy notifies no observers.
     */
    public void setCopyOfProfile(Profile copyOfProfile) {
        this.copyOfProfile = copyOfProfile;
    }
}
