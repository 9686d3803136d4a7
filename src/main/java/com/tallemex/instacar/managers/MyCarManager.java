package com.tallemex.instacar.managers;

/**
 * Entry point for the signed-in user's car data (reservations, damages). Logout clears it,
 * so nothing of one user's reservations is left for the next.
 */
public class MyCarManager {
    private static MyCarManager myCarManager = new MyCarManager();

    public static MyCarManager getMyCarManager() {
        return myCarManager;
    }

    private MyCarManager() {
    }

    public void clear() {
        MyCarV1_1Manager.getInstance().setReservation(null);
        MyCarMultipleV1_1Manager.getInstance().setReservations(null);
        DamagesManager.getInstance().clear();
    }
}
