/*
 * Maps the backend's numeric account status to constants that carry a label string resource plus
 * an error dialog title and body. Gson decodes the serialized names "0" to "5" straight into these
 * constants, while the static lookups match plain ints against statusId. Every text getter
 * resolves its resource through ApplicationInstacar.getContext(), so it can only be called once
 * that context is available.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum AccountStatus {
    /**
     * OK is not an error state, so its title and body both point at ok_button_text.
     */
    @SerializedName("0")    OK(0, R.string.account_status_ok,
            R.string.ok_button_text,
            R.string.ok_button_text),
    @SerializedName("1")    NO_DATA(1, R.string.account_status_no_data,
            R.string.dialog_profile_incomplete_title,
            R.string.dialog_profile_incomplete_message),
    @SerializedName("2")    AWAITING_VALIDATION(2, R.string.account_status_awaiting_validation,
            R.string.dialog_profile_awaiting_validation_title,
            R.string.dialog_profile_awaiting_validation_message),
    @SerializedName("3")    BANNED(3, R.string.account_status_banned,
            R.string.dialog_profile_banned_title,
            R.string.dialog_profile_banned_message),
    @SerializedName("4")    VALIDATION_FAILED(4, R.string.account_status_validation_failed,
            R.string.dialog_profile_not_validated_title,
            R.string.dialog_profile_not_validated_message),
    @SerializedName("5")    EXPIRED_ID(5, R.string.account_status_expired_id,
            R.string.dialog_profile_expired_id_title,
            R.string.dialog_profile_expired_id_message);

    private int statusId;
    private int resourceId;
    private int errorDialogTitleId;
    private int errorDialogBodyId;

    AccountStatus(int statusId, int resourceId, int errorDialogTitleId, int errorDialogBodyId) {
        this.statusId = statusId;
        this.resourceId = resourceId;
        this.errorDialogTitleId = errorDialogTitleId;
        this.errorDialogBodyId = errorDialogBodyId;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getText() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }

    public String getErrorDialogBody() {
        return ApplicationInstacar.getContext().getString(errorDialogBodyId);
    }

    public String getErrorDialogTitle() {
        return ApplicationInstacar.getContext().getString(errorDialogTitleId);
    }

    /**
     * Linear scan returning the label resource, or text_na for an unlisted code, so a caller
     * always gets a displayable string id; for example 4 gives account_status_validation_failed
     * and 9 gives text_na.
     */
    public static int getStatusStringResourceId(int code) {
        for (AccountStatus status : AccountStatus.values()) {
            if (code == status.statusId)
                return status.resourceId;
        }
        return R.string.text_na;
    }

    /**
     * Unlike the resource lookup, an unlisted code falls back to NO_DATA rather than null, so code
     * 9 is treated as an incomplete profile and its dialog strings are shown.
     */
    public static AccountStatus getStatusByCode(int code) {
        for (AccountStatus status : AccountStatus.values()) {
            if (code == status.statusId)
                return status;
        }
        return NO_DATA;
    }
}
