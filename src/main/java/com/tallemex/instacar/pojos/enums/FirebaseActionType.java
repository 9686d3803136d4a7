/*
 * Interprets the action code carried by a push message; the only known code is 1,
 * RADAR_CAR_AVAILABLE. Both lookups return null when nothing matches, so callers must null-check.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;

public enum FirebaseActionType {
    @SerializedName("1") RADAR_CAR_AVAILABLE(1);

    private int backendValue;

    FirebaseActionType(int backendValue) {
        this.backendValue = backendValue;
    }

    public static FirebaseActionType getEnumById(int backendId) {
        for (FirebaseActionType type : FirebaseActionType.values()) {
            if (backendId == type.backendValue) {
                return type;
            }
        }
        return null;
    }

    /**
     * Handles codes that arrive as text: "1" gives RADAR_CAR_AVAILABLE, "2" gives null, and a
     * non-numeric or null string fails parseInt, logs the stack trace and gives null.
     */
    public static FirebaseActionType getEnumById(String backendIdString) {
        int backendId;
        try {
            backendId = Integer.parseInt(backendIdString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        for (FirebaseActionType type : FirebaseActionType.values()) {
            if (backendId == type.backendValue) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return backendValue;
    }
}
