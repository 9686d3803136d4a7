/*
 * Turns the error code strings returned by the backend into localized messages for the user. Each
 * constant's backendValue is identical to its name and its @SerializedName, so Gson decoding and
 * getErrorMessage match the same text. Messages are resolved through the application context at
 * call time, which means they follow the current locale. An unknown code makes getErrorMessage
 * throw rather than return a default, so callers decide the fallback message.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;
import com.tallemex.instacar.exceptions.UnknownErrorException;

/**
 * Enums of provider's specific errors.
 */
public enum ErrorsEnum {
    @SerializedName("WEAK_PASSWORD")
    WEAK_PASSWORD("WEAK_PASSWORD", R.string.error_weak_password),
    @SerializedName("AUTH_EXISTS")
    AUTH_EXISTS("AUTH_EXISTS", R.string.error_auth_exists),
    @SerializedName("AUTH_BAD_FORMAT")
    AUTH_BAD_FORMAT("AUTH_BAD_FORMAT", R.string.error_auth_bad_format),
    @SerializedName("WRONG_AUTH")
    WRONG_AUTH("WRONG_AUTH", R.string.error_wrong_auth),
    @SerializedName("WRONG_PASSWORD")
    WRONG_PASSWORD("WRONG_PASSWORD", R.string.error_wrong_password),
    @SerializedName("EMPTY_PASSWORD")
    EMPTY_PASSWORD("EMPTY_PASSWORD", R.string.error_empty_password),
    @SerializedName("EMPTY_PASSWORD_SENT_MAIL")
    EMPTY_PASSWORD_SENT_MAIL("EMPTY_PASSWORD_SENT_MAIL", R.string.error_empty_password_sent_mail),
    @SerializedName("AUTHORIZATION_HEADER_MISSING")
    AUTHORIZATION_HEADER_MISSING("AUTHORIZATION_HEADER_MISSING", R.string.error_authorization_header_missing),
    @SerializedName("MISSING_PAYMENT_METHOD")
    MISSING_PAYMENT_METHOD("MISSING_PAYMENT_METHOD", R.string.error_missing_payment_method),
    @SerializedName("EMAIL_NOT_VERIFIED")
    EMAIL_NOT_VERIFIED("EMAIL_NOT_VERIFIED", R.string.error_email_not_verified),
    @SerializedName("INVALID_ACCOUNT_STATUS")
    INVALID_ACCOUNT_STATUS("INVALID_ACCOUNT_STATUS", R.string.error_invalid_account_status),
    @SerializedName("CREDIT_CARD_ERROR")
    CREDIT_CARD_ERROR("CREDIT_CARD_ERROR", R.string.error_credit_card_error),
    @SerializedName("INVALID_SETTLEMENT_AMOUNT")
    INVALID_SETTLEMENT_AMOUNT("INVALID_SETTLEMENT_AMOUNT", R.string.error_invalid_settlement_amount),
    @SerializedName("RESERVATION_IN_THE_PAST")
    RESERVATION_IN_THE_PAST("RESERVATION_IN_THE_PAST", R.string.error_reservation_in_the_past),
    @SerializedName("INVALID_CAR_ID")
    INVALID_CAR_ID("INVALID_CAR_ID", R.string.error_invalid_car_id),
    @SerializedName("OVERLAPPING_RESERVATIONS")
    OVERLAPPING_RESERVATIONS("OVERLAPPING_RESERVATIONS", R.string.error_overlapping_reservations),
    @SerializedName("WRONG_PRICE_OR_DEPO")
    WRONG_PRICE_OR_DEPO("WRONG_PRICE_OR_DEPO", R.string.error_wrong_price_or_depo),
    /**
     * The string here is compared character for character by getErrorMessage, so changing its
     * spelling changes which backend code it matches; the same applies to the constants after it.
     */
    @SerializedName("CANT_UNLOCK_UPCOMMING")
    CANT_UNLOCK_UPCOMMING("CANT_UNLOCK_UPCOMMING", R.string.error_cant_unlock_upcomming),
    @SerializedName("CANT_LOCK_UPCOMMING")
    CANT_LOCK_UPCOMMING("CANT_LOCK_UPCOMMING", R.string.error_cant_lock_upcomming),
    /**
     * Matched only when the backend literally sends "UNKNOWN_ERROR"; getErrorMessage does not use
     * it as a fallback for codes it cannot find.
     */
    @SerializedName("UNKNOWN_ERROR")
    UNKNOWN_ERROR("UNKNOWN_ERROR", R.string.error_unknown),
    @SerializedName("CONNECTIVITY_ERROR")
    CONNECTIVITY_ERROR("CONNECTIVITY_ERROR", R.string.error_connectivity),
    @SerializedName("NOT_ENOUGH_MONEY")
    NOT_ENOUGH_MONEY("NOT_ENOUGH_MONEY", R.string.not_enough_money),
    /**
     * The value must stay exactly as written for the match to succeed; the message resource key
     * uses a different spelling.
     */
    @SerializedName("UNKOWN_EMAIL")
    UNKOWN_EMAIL("UNKOWN_EMAIL", R.string.unknown_email),
    @SerializedName("ACTION_OUTSIDE_RESERVATION_TIME")
    ACTION_OUTSIDE_RESERVATION_TIME("ACTION_OUTSIDE_RESERVATION_TIME", R.string.action_outside_reservation_time),
    @SerializedName("NO_NEW_TIMES")
    NO_NEW_TIMES("NO_NEW_TIMES", R.string.error_no_new_times),
    @SerializedName("START_IS_IN_FUTURE")
    START_IS_IN_FUTURE("START_IS_IN_FUTURE", R.string.error_start_is_in_future),
    @SerializedName("END_IS_IN_PAST")
    END_IS_IN_PAST("END_IS_IN_PAST", R.string.error_end_is_in_past),
    @SerializedName("MISSING_END")
    MISSING_END("MISSING_END", R.string.error_missing_end),
    @SerializedName("INVALID_USER_FIRST_LAST_NAME")
    INVALID_USER_FIRST_LAST_NAME("INVALID_USER_FIRST_LAST_NAME", R.string.error_missing_first_last_name),
    @SerializedName("NO_CREDIT_CARD_DEFINED")
    NO_CREDIT_CARD_DEFINED("NO_CREDIT_CARD_DEFINED", R.string.error_no_credit_card_defined),
    @SerializedName("NO_REFERRAL_PROMOTION")
    NO_REFERRAL_PROMOTION("NO_REFERRAL_PROMOTION", R.string.error_no_referral_promotion);

    /**
     * Raw code as sent by the backend, the key getErrorMessage compares against.
     */
    private String backendValue;
    private int resourceId;

    ErrorsEnum(String backendValue, int resourceId) {
        this.backendValue = backendValue;
        this.resourceId = resourceId;
    }

    public String getValue() {
        return backendValue;
    }

    /**
     * Returns the localized message, not the code; use getValue when the raw code is needed.
     */
    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }

    /**
     * Scans every constant in declaration order with an exact, case-sensitive equals, so
     * "wrong_auth" or a code with extra spaces finds nothing. A null argument also matches
     * nothing, because equals(null) is false, and so ends in the exception.
     */
    public static String getErrorMessage(String errorString) throws UnknownErrorException {
        for (ErrorsEnum el : ErrorsEnum.values()) {
            if (el.getValue().equals(errorString)) {
                return el.toString();
            }
        }

        // The message includes the unmatched code to help diagnose new backend codes; callers must
        // catch UnknownErrorException and show their own fallback text.
        throw new UnknownErrorException("Can't find: " + errorString + " in ErrorsEnum");
    }
}
