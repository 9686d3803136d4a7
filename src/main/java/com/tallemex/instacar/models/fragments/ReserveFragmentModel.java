/*
 * Holds the car, its template and location for a reservation, plus seven insurance choices, and
 * works out the total price from them. The id, car, template and location setters forward their
 * flags to the inherited update, while the insurance setters only store the flag, so toggling an
 * insurance triggers no update by itself. getTotalPrice depends on carTemplate having been set
 * first.
 */
package com.tallemex.instacar.models.fragments;

import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class ReserveFragmentModel extends SimpleObservable<ReserveFragmentModel> {
    private long carId;
    private Car car;
    private CarTemplate carTemplate;
    private Location location;
    /**
     * Cache of the last getTotalPrice result; it is overwritten on every call and read nowhere
     * else.
     */
    private float totalPrice;
    /**
     * Flag n selects the insurance at index n-1 of the car template's insurance list.
     */
    private boolean isInsurance1;
    private boolean isInsurance2;
    private boolean isInsurance3;
    private boolean isInsurance4;
    private boolean isInsurance5;
    private boolean isInsurance6;
    private boolean isInsurance7;

    /**
     * Recomputes on every call: the template's base total plus the price of each selected
     * insurance. Each selected flag needs an entry at its index, e.g. isInsurance7 needs at least
     * seven insurances or get throws. Example: base 100 with insurances 1 and 3 priced 10 and 5
     * gives 115.
     */
    public float getTotalPrice() {

        totalPrice = (float) carTemplate.getTotalPrice()
                + (isInsurance1 ? carTemplate.getInsurances().get(0).getPrice().floatValue() : 0.0F)
                + (isInsurance2 ? carTemplate.getInsurances().get(1).getPrice().floatValue() : 0.0F)
                + (isInsurance3 ? carTemplate.getInsurances().get(2).getPrice().floatValue() : 0.0F)
                + (isInsurance4 ? carTemplate.getInsurances().get(3).getPrice().floatValue() : 0.0F)
                + (isInsurance5 ? carTemplate.getInsurances().get(4).getPrice().floatValue() : 0.0F)
                + (isInsurance6 ? carTemplate.getInsurances().get(5).getPrice().floatValue() : 0.0F)
                + (isInsurance7 ? carTemplate.getInsurances().get(6).getPrice().floatValue() : 0.0F);

        return totalPrice;
    }

    public boolean isInsurance1() {
        return isInsurance1;
    }

    public void setIsInsurance1(boolean isInsurance1) {
        this.isInsurance1 = isInsurance1;
    }

    public boolean isInsurance2() {
        return isInsurance2;
    }

    public void setIsInsurance2(boolean isInsurance2) {
        this.isInsurance2 = isInsurance2;
    }

    public boolean isInsurance3() {
        return isInsurance3;
    }

    public void setIsInsurance3(boolean isInsurance3) {
        this.isInsurance3 = isInsurance3;
    }

    public boolean isInsurance4() {
        return isInsurance4;
    }

    public void setIsInsurance4(boolean insurance4) {
        isInsurance4 = insurance4;
    }

    public boolean isInsurance5() {
        return isInsurance5;
    }

    public void setIsInsurance5(boolean insurance5) {
        isInsurance5 = insurance5;
    }

    public boolean isInsurance6() {
        return isInsurance6;
    }

    public void setIsInsurance6(boolean insurance6) {
        isInsurance6 = insurance6;
    }

    public boolean isInsurance7() {
        return isInsurance7;
    }

    public void setIsInsurance7(boolean insurance7) {
        isInsurance7 = insurance7;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId, boolean ...doNotify) {
        this.carId = carId;
        update(doNotify);
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car, boolean ...doNotify) {
        this.car = car;
        update(doNotify);
    }

    public CarTemplate getCarTemplate() {
        return carTemplate;
    }

    public void setCarTemplate(CarTemplate carTemplate, boolean ...doNotify) {
        this.carTemplate = carTemplate;
        update(doNotify);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location, boolean ...doNotify) {
        this.location = location;
        update(doNotify);
    }
}
