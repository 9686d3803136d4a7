/*
 * Maps backend user role codes to constants with localized labels. The codes are sparse (0, 1, 10,
 * 20, 30), so the lookups match on typeId and never on ordinal.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum UserType {
    @SerializedName("0")    UNREGISTERED(0, R.string.user_type_UNREGISTERED),
    @SerializedName("1")    RENTER(1, R.string.user_type_RENTER),
    @SerializedName("10")   OWNER(10, R.string.user_type_OWNER),
    @SerializedName("20")   ADMIN(20, R.string.user_type_ADMIN),
    @SerializedName("30")   ROOT(30, R.string.user_type_ROOT);

    private int typeId;
    private int resourceId;

    UserType(int typeId, int resourceId) {
        this.typeId = typeId;
        this.resourceId = resourceId;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }

    /**
     * An unlisted code such as 5 gives text_na instead of a role label.
     */
    public static int getTypeStringResourceId(int code) {
        for (UserType type : UserType.values()) {
            if (code == type.typeId)
                return type.resourceId;
        }
        return R.string.text_na;
    }

    /**
     * An unlisted code falls back to UNREGISTERED instead of null, so code 5 is treated as a user
     * with no role.
     */
    public static UserType getTypeByCode(int code) {
        for (UserType type : UserType.values()) {
            if (code == type.typeId)
                return type;
        }
        return UNREGISTERED;
    }
}
