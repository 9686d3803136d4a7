/*
 * Central typed store for app-wide settings and the signed-in user's data, each value read and
 * written through PrefUtils under a fixed string key. Every getter passes its own fallback, so
 * callers get a usable value (an empty string, a sentinel or a preset number) when nothing has
 * been saved yet. Some values change shape on the way in and out: doubles are kept as text, int
 * codes become enums on read, and the required-field list is flattened to one string. The setters
 * and getters are independent, so there is no required call order apart from writing a value
 * before expecting to read it back.
 */
package com.tallemex.instacar.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.enums.DistanceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * SharedPreferences helper for this application. This class is for getting and setting
 * global states.
 */
public abstract class UserPreferences {

    // VARS ////////////////////////////////////////////////////////////////////////////////////////
    private static final String KEY_BACKEND_TOKEN = "KEY_BACKEND_TOKEN";
    /**
     * Key names double as storage identifiers, so renaming one orphans any value already saved
     * under the old name.
     */
    private static final String KEY_EMAIL = "KEY_EMAIL";
    private static final String KEY_EMAIL_FACEBOOK = "KEY_EMAIL_FACEBOOK";
    private static final String KEY_FB_USER_ID = "KEY_FB_USER_ID";
    private static final String KEY_INVITE_CODE = "KEY_INVITE_CODE";
    private static final String KEY_USER_FIRST_NAME = "KEY_USER_FIRST_NAME";
    private static final String KEY_USER_LAST_NAME = "KEY_USER_LAST_NAME";
    private static final String KEY_USER_FIRST_NAME_FACEBOOK = "KEY_USER_FIRST_NAME_FACEBOOK";
    private static final String KEY_USER_LAST_NAME_FACEBOOK = "KEY_USER_LAST_NAME_FACEBOOK";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_SIGN_IN_FAILED_MESSAGE = "KEY_SIGN_IN_FAILED_MESSAGE";
    private static final String KEY_DATE_TIME_LOCALE = "KEY_DATE_TIME_LOCALE";
    private static final String KEY_DATE_TIME_ZONE = "KEY_DATE_TIME_ZONE";
    private static final String KEY_DEFAULT_LATITUDE = "KEY_DEFAULT_LATITUDE";
    private static final String KEY_DEFAULT_LONGITUDE = "KEY_DEFAULT_LONGITUDE";
    private static final String KEY_DEFAULT_ZOOM = "KEY_DEFAULT_ZOOM";
    private static final String KEY_GOT_PARAMS = "KEY_GOT_PARAMS";
    private static final String KEY_DISTANCE_TYPE = "KEY_DISTANCE_TYPE";
    private static final String KEY_CURRENCY_TYPE = "KEY_CURRENCY_TYPE";
    private static final String KEY_LOGO = "KEY_LOGO";
    private static final String KEY_LOGO_BACKGROUND = "KEY_LOGO_BACKGROUND";
    private static final String KEY_CURRENCY_TYPE_LIST = "KEY_CURRENCY_TYPE_LIST";
    private static final String KEY_REQUIRED_USER_FIELDS = "KEY_REQUIRED_USER_FIELDS";
    private static final String KEY_ACCOUNT_STATUS = "KEY_ACCOUNT_STATUS";
    private static final String KEY_IS_LOGGED_IN = "KEY_IS_LOGGED_IN";

    public static final String API_VERSION = "/api/v1.1/";

    // PUBLIC METHODS //////////////////////////////////////////////////////////////////////////////

    public static void setFbUserId(Context context, String fbUserId) {
        PrefUtils.setStringToPrefs(context, KEY_FB_USER_ID, fbUserId);
    }

    public static String getFbUserId(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_FB_USER_ID, "");
    }

    public static void setBackendToken(Context context, String backendToken) {
        PrefUtils.setStringToPrefs(context, KEY_BACKEND_TOKEN, backendToken);
    }

    public static String getBackendToken(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_BACKEND_TOKEN, "");
    }

    public static void setEmail(Context context, String email) {
        PrefUtils.setStringToPrefs(context, KEY_EMAIL, email);
    }

    public static String getEmail(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_EMAIL, "");
    }

    public static void setEmailFacebook(Context context, String emailFacebook) {
        PrefUtils.setStringToPrefs(context, KEY_EMAIL_FACEBOOK, emailFacebook);
    }

    public static String getEmailFacebook(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_EMAIL_FACEBOOK, "");
    }

    /**
     * Joins the two names with one space and never trims. Both stored as "Ann" and "Lee" gives
     * "Ann Lee", a missing last name gives "Ann " and nothing saved gives " ".
     */
    public static String getUserFirstLastName(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_USER_FIRST_NAME, "") + " "
                + PrefUtils.getStringFromPrefs(context, KEY_USER_LAST_NAME, "");
    }

    /**
     * Same join in reverse order, with the same stray spaces when either part is missing.
     */
    public static String getUserLastFirstName(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_USER_LAST_NAME, "") + " "
                + PrefUtils.getStringFromPrefs(context, KEY_USER_FIRST_NAME, "");
    }

    public static void setUserFirstName(Context context, String user) {
        PrefUtils.setStringToPrefs(context, KEY_USER_FIRST_NAME, user);
    }

    public static String getUserFirstName(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_USER_FIRST_NAME, "");
    }

    public static void setUserLastName(Context context, String user) {
        PrefUtils.setStringToPrefs(context, KEY_USER_LAST_NAME, user);
    }

    public static String getUserLastName(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_USER_LAST_NAME, "");
    }

    public static void setUserFirstNameFacebook(Context context, String user) {
        PrefUtils.setStringToPrefs(context, KEY_USER_FIRST_NAME_FACEBOOK, user);
    }

    public static String getUserFirstNameFacebook(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_USER_FIRST_NAME_FACEBOOK, "");
    }

    public static void setUserLastNameFacebook(Context context, String user) {
        PrefUtils.setStringToPrefs(context, KEY_USER_LAST_NAME_FACEBOOK, user);
    }

    public static String getUserLastNameFacebook(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_USER_LAST_NAME_FACEBOOK, "");
    }

    /**
     * Login state is worked out from the backend token: any non-empty stored token counts as
     * logged in, and clearing it by storing "" logs the user out as far as this check goes.
     */
    public static boolean isUserLoggedIn(Context context) {
        return !getBackendToken(context).equals("");
    }

    public static void setSignInFailedMessage(Context context, String message) {
        PrefUtils.setStringToPrefs(context, KEY_SIGN_IN_FAILED_MESSAGE, message);
    }

    public static String getSignInFailedMessage(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_SIGN_IN_FAILED_MESSAGE, "");
    }

    /**
     * Takes the raw backend id rather than the enum, so callers must pass a value that
     * DistanceType.getEnumById can map back on read.
     */
    public static void setDistanceType(Context context, int distanceType) {
        PrefUtils.setIntToPrefs(context, KEY_DISTANCE_TYPE, distanceType);
    }

    /**
     * With nothing stored, the MILES backend id is the fallback, so the enum lookup always
     * receives an id the enum itself produced.
     */
    public static DistanceType getDistanceType(Context context) {
        return DistanceType.getEnumById(PrefUtils.getIntFromPrefs(
                context, KEY_DISTANCE_TYPE, DistanceType.MILES.getBackendId()));
    }

    public static void setCurrencyType(Context context, int currencyType) {
        PrefUtils.setIntToPrefs(context, KEY_CURRENCY_TYPE, currencyType);
    }

    /**
     * Returns the raw int code; 1 is the fallback when no currency was ever saved.
     */
    public static int getCurrencyType(Context context) {
        return PrefUtils.getIntFromPrefs(context, KEY_CURRENCY_TYPE, 1);
    }

    public static void setCurrencyTypeList(Context context, List<Integer> currencyTypeList) {
        PrefUtils.setIntListToPrefs(context, KEY_CURRENCY_TYPE_LIST, currencyTypeList);
    }

    /**
     * The fallback list of 0 and 1 is built fresh on every call, so a caller that changes the
     * returned fallback does not alter the next call's default.
     */
    public static List<Integer> getCurrencyTypeList(Context context) {
        return PrefUtils.getIntListFromPrefs(context, KEY_CURRENCY_TYPE_LIST,
                new ArrayList<>(Arrays.asList(0, 1)));
    }

    public static void setDateTimeLocale(Context context, String locale) {
        PrefUtils.setStringToPrefs(context, KEY_DATE_TIME_LOCALE, locale);
    }

    public static String getDateTimeLocale(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_DATE_TIME_LOCALE, "en_US");
    }

    public static void setDateTimeZone(Context context, String timeZone) {
        PrefUtils.setStringToPrefs(context, KEY_DATE_TIME_ZONE, timeZone);
    }

    /**
     * The fallback is read from the device's current default zone at call time, so it follows
     * system changes until a zone is saved explicitly.
     */
    public static String getDateTimeZone(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_DATE_TIME_ZONE, TimeZone.getDefault().getID());
    }

    /**
     * Stored as text via String.valueOf rather than as a float, so the full double round-trips;
     * 37.78331234 comes back from the getter unchanged.
     */
    public static void setDefaultLatitude(Context context, double latitude) {
        PrefUtils.setStringToPrefs(context, KEY_DEFAULT_LATITUDE, String.valueOf(latitude));
    }

    /**
     * Double.parseDouble throws NumberFormatException if the stored text is not a number, so only
     * setDefaultLatitude should write this key.
     */
    public static double getDefaultLatitude(Context context) {
        return Double.parseDouble(PrefUtils.getStringFromPrefs(
                context, KEY_DEFAULT_LATITUDE, "37.7833"));
    }

    public static void setDefaultLongitude(Context context, double longitude) {
        PrefUtils.setStringToPrefs(context, KEY_DEFAULT_LONGITUDE, String.valueOf(longitude));
    }

    /**
     * Same text round-trip as latitude, with its own fixed fallback when no longitude has been
     * saved.
     */
    public static double getDefaultLongitude(Context context) {
        return Double.parseDouble(PrefUtils.getStringFromPrefs(
                context, KEY_DEFAULT_LONGITUDE, "-122.4167"));
    }

    public static void setDefaultZoom(Context context, int defaultZoom) {
        PrefUtils.setIntToPrefs(context, KEY_DEFAULT_ZOOM, defaultZoom);
    }

    /**
     * 14 is the fallback zoom when none has been saved.
     */
    public static int getDefaultZoom(Context context) {
        return PrefUtils.getIntFromPrefs(
                context, KEY_DEFAULT_ZOOM, 14);
    }

    public static void setGotParams(Context context, boolean status) {
        PrefUtils.setBooleanToPrefs(context, KEY_GOT_PARAMS, status);
    }

    /**
     * False until setGotParams(true) is called, so callers can tell whether the parameters were
     * ever received.
     */
    public static boolean gotParams(Context context) {
        return PrefUtils.getBooleanFromPrefs(context, KEY_GOT_PARAMS, false);
    }

    public static void setAccountStatus(Context context, int accountStatus) {
        PrefUtils.setIntToPrefs(context, KEY_ACCOUNT_STATUS, accountStatus);
    }

    /**
     * Falls back to the NO_DATA status id, so getStatusByCode gets a known code when no status has
     * been saved.
     */
    public static AccountStatus getAccountStatus(Context context) {
        int accountStatus = PrefUtils.getIntFromPrefs(
                context, KEY_ACCOUNT_STATUS, AccountStatus.NO_DATA.getStatusId());
        return AccountStatus.getStatusByCode(accountStatus);
    }

    public static void setLogo(Context context, String logo) {
        PrefUtils.setStringToPrefs(context, KEY_LOGO, logo);
    }

    public static String getLogo(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_LOGO, "");
    }

    public static void setLogoBackground(Context context, String logo) {
        PrefUtils.setStringToPrefs(context, KEY_LOGO_BACKGROUND, logo);
    }

    public static String getLogoBackground(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_LOGO_BACKGROUND, "");
    }

    public static void setUserId(Context context, long userId) {
        PrefUtils.setLongToPrefs(context, KEY_USER_ID, userId);
    }

    public static long getUserId(Context context) {
        // -1L marks "no user id stored"; callers should test for it before using the value as a
        // real id.
        return PrefUtils.getLongFromPrefs(context, KEY_USER_ID, -1L);
    }

    public static void setInviteCode(Context context, String inviteCode) {
        PrefUtils.setStringToPrefs(context, KEY_INVITE_CODE, inviteCode);
    }

    public static String getInviteCode(Context context) {
        return PrefUtils.getStringFromPrefs(context, KEY_INVITE_CODE, "");
    }

    /**
     * Arrays.toString flattens the list into bracketed, comma-and-space separated text, for
     * example a list of email and phone is saved as "[email, phone]". A null list throws here
     * before anything is written.
     */
    public static void setRequiredUserFields(Context context, ArrayList<String> requiredUserFields) {
        String requiredUserFieldsString = Arrays.toString(requiredUserFields.toArray());
        PrefUtils.setStringToPrefs(context, KEY_REQUIRED_USER_FIELDS, requiredUserFieldsString);
    }

    /**
     * Reverses the setter by handing the saved bracketed text to Gson as a String array and
     * copying it into a new ArrayList.
     */
    public static ArrayList<String> getRequiredUserFields(Context context) {
        String requiredUserFieldsString =
                PrefUtils.getStringFromPrefs(context, KEY_REQUIRED_USER_FIELDS, "");
        // An empty stored value means the list was never saved, and null is returned rather than
        // an empty list, so callers must check for null.
        if (requiredUserFieldsString.equals("")) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(
                new Gson().fromJson(requiredUserFieldsString, String[].class)));
    }
}
