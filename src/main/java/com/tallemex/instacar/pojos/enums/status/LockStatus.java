/*
 * Translates lock states reported by the backend into display string resources. When parsing, Gson
 * picks the constant by its serialized name. getNameByCode does the same match by hand for raw
 * strings. Both paths rely on each serialized name equalling the backendValue passed to the
 * constructor, so changing one without the other makes them disagree.
 */
package com.tallemex.instacar.pojos.enums.status;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.R;

public enum LockStatus {

    @SerializedName("LOCKED")
    LOCKED("LOCKED", R.string.locked),
    @SerializedName("UNLOCKED")
    UNLOCKED("UNLOCKED",R.string.unlocked),
    @SerializedName("PENDING_LOCK")
    PENDING_LOCK("PENDING_LOCK",R.string.pending_lock),
    @SerializedName("PENDING_UNLOCK")
    PENDING_UNLOCK("PENDING_UNLOCK",R.string.pending_unlock),
    @SerializedName("FAILED_LOCK")
    FAILED_LOCK("FAILED_LOCK",R.string.failed_lock),
    @SerializedName("FAILED_UNLOCK")
    FAILED_UNLOCK("FAILED_UNLOCK",R.string.failed_unlock),
    @SerializedName("UNAUTHORIZED")
    UNAUTHORIZED("UNAUTHORIZED",R.string.unauthorised),
    @SerializedName("WRONG_RESERVATION")
    WRONG_RESERVATION("WRONG_RESERVATION",R.string.wrong_reservation),
    @SerializedName("FAILED")
    FAILED("FAILED",R.string.failed);

    private String backendValue;
    private int resourceId;

    LockStatus(String value, int resourceId){
        this.backendValue = value;
        this.resourceId = resourceId;
    }

    public String getValue() {
        return backendValue;
    }
    public int getResourceId() {
        return resourceId;
    }

    /**
     * Returns a resource id, not a name. For example, "PENDING_LOCK" gives R.string.pending_lock,
     * while an unmatched code such as "OPEN" gives R.string.text_na. The comparison is
     * case-sensitive, and a null code throws NullPointerException.
     */
    public static int getNameByCode(String code){

        for (LockStatus status : LockStatus.values()) {
            if (code.equals(status.backendValue)) {
                return status.resourceId;
            }
        }

        return R.string.text_na;

    }
}
