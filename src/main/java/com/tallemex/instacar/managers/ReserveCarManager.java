package com.tallemex.instacar.managers;

/**
 * The reservation being sent: car, window and prices.
 */
public class ReserveCarManager {

    private static ReserveCarManager ourInstance = new ReserveCarManager();
    private long carId;
    private long startTimeStamp;
    private long endTimeStamp;
    private double price;
    private double deposit;
    private double insurancesPrice;

    public static ReserveCarManager getReserveCarManager() {
        return ourInstance;
    }

    private ReserveCarManager() {
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getInsurancesPrice() {
        return insurancesPrice;
    }

    public void setInsurancesPrice(double insurancesPrice) {
        this.insurancesPrice = insurancesPrice;
    }
}
