/*
 * Holds seven independent insurance on/off flags, all false until set. Each setter stores its flag
 * and then passes its optional varargs flags to the update method inherited from SimpleObservable.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class CheckoutModel extends SimpleObservable<CheckoutModel> {
    private boolean isInsurance1;
    private boolean isInsurance2;
    private boolean isInsurance3;
    private boolean isInsurance4;
    private boolean isInsurance5;
    private boolean isInsurance6;
    private boolean isInsurance7;

    public boolean isInsurance1() {
        return isInsurance1;
    }

    /**
     * The flags may be left out; Java then passes an empty array to update. The same pattern
     * applies to the other six setters.
     */
    public void setInsurance1(boolean insurance1, boolean... notifyObservers) {
        this.isInsurance1 = insurance1;
        update(notifyObservers);
    }

    public boolean isInsurance2() {
        return isInsurance2;
    }

    public void setInsurance2(boolean insurance2, boolean... notifyObservers) {
        this.isInsurance2 = insurance2;
        update(notifyObservers);
    }

    public boolean isInsurance3() {
        return isInsurance3;
    }

    public void setInsurance3(boolean insurance3, boolean... notifyObservers) {
        this.isInsurance3 = insurance3;
        update(notifyObservers);
    }

    public boolean isInsurance4() {
        return isInsurance4;
    }

    public void setInsurance4(boolean insurance4, boolean... notifyObservers) {
        this.isInsurance4 = insurance4;
        update(notifyObservers);
    }

    public boolean isInsurance5() {
        return isInsurance5;
    }

    public void setInsurance5(boolean insurance5, boolean... notifyObservers) {
        this.isInsurance5 = insurance5;
        update(notifyObservers);
    }

    public boolean isInsurance6() {
        return isInsurance6;
    }

    public void setInsurance6(boolean insurance6, boolean... notifyObservers) {
        this.isInsurance6 = insurance6;
        update(notifyObservers);
    }

    public boolean isInsurance7() {
        return isInsurance7;
    }

    public void setInsurance7(boolean insurance7, boolean... notifyObservers) {
        this.isInsurance7 = insurance7;
        update(notifyObservers);
    }
}
