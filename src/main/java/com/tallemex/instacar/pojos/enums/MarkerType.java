/*
 * Distinguishes a plain location marker (0) from a car marker (1) on the map.
 */
package com.tallemex.instacar.pojos.enums;

public enum MarkerType {
    LOCATION(0), CAR(1);

    private int value;

    MarkerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
