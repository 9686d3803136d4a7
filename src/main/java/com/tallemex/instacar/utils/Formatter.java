/*
 * Turns amounts, distances, names and times into display strings, reading the user's currency,
 * distance unit, locale and time zone from UserPreferences on every call. Timestamp overloads
 * build a Calendar in the preferred zone and delegate to Calendar overloads, which pass flag sets
 * to Android DateUtils. formatTimeFromBackend and formatTimeForBackend convert between seconds and
 * milliseconds and shift between device-local time and a named zone. Both return 0 when that zone
 * ID is unknown.
 */
package com.tallemex.instacar.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.tallemex.instacar.R;
import com.tallemex.instacar.pojos.enums.Currency;
import com.tallemex.instacar.pojos.enums.DistanceType;
import com.tallemex.instacar.pojos.enums.FuelType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class Formatter {

    private static String TAG = Formatter.class.getName();

    /**
     * A currency name longer than one character goes after the amount with a space, while a single
     * character goes before it with none. The amount uses Java's default double text, so 12.5
     * gives "12.5 " plus the name, and 5 prints as 5.0.
     */
    public static String formatCurrency(Context context, double currency) {
        String result = context.getResources().getString(Currency.getNameByCode(UserPreferences
                .getCurrencyType(context)));
        if (result.length() > 1)
            result = currency + " " + result;
        else
            result = result + currency;
        return result;
    }
    /**
     * Uses the same placement rule as formatCurrency, but always prints two decimals through
     * String.format with the default locale's separator, so 3.456 becomes 3.46.
     */
    public static String formatCurrencyTwoDigits(Context context, double currency) {
        String result = context.getResources().getString(Currency.getNameByCode(UserPreferences
                .getCurrencyType(context)));
        if (result.length() > 1)
            result = String.format("%.2f",currency) + " " + result;
        else
            result = result + String.format("%.2f",currency);
        return result;
    }

    /**
     * dist is read as kilometres when areKilometers is true and as metres otherwise; a true first
     * valueIsKm divides it by 1000 first. For example, 2500 with both flags true becomes 2.5 and
     * shows as 2.50, or in miles 2.5 / 1.609344 = 1.55. The metre branch truncates to a whole
     * number, and miles users get feet, so 100 m shows as 328.
     */
    public static String formatDistance(Context context, float dist, boolean areKilometers, boolean... valueIsKm) {
        if (valueIsKm != null && valueIsKm.length > 0 && valueIsKm[0])
            dist = dist / 1000;
        String distanceFormated = null;
        if (areKilometers) {
            if (UserPreferences.getDistanceType(context) == DistanceType.KILOMETERS)
                distanceFormated = String.format("%.2f", dist);
            else if (UserPreferences.getDistanceType(context) == DistanceType.MILES)
                distanceFormated = String.format("%.2f", kilometersToMiles(dist));
        } else {
            if (UserPreferences.getDistanceType(context) == DistanceType.KILOMETERS)
                distanceFormated = String.format("%d", (long) dist);
            else if (UserPreferences.getDistanceType(context) == DistanceType.MILES)
                distanceFormated = String.format("%d", (long) metersToFeet(dist));
        }
        // The kilometre branch takes its format string from the distance type's own resource id;
        // the metre branch picks value_meters or value_feet by distance type.
        return areKilometers ? context.getResources().getString(UserPreferences.getDistanceType
                (context).getResourceId(), distanceFormated) : UserPreferences.getDistanceType(context) ==
                DistanceType.KILOMETERS ? context.getResources().getString(R.string.value_meters, distanceFormated)
                : context.getResources().getString(R.string.value_feet, distanceFormated);
    }

    /**
     * Electric cars report kilowatts. Other fuel types use gallons only when the stored date-time
     * locale is exactly "en_US", and liters for any other value.
     */
    public static String formatRechargeValue(Context context, float amount, FuelType fuelType) {
        if (fuelType == FuelType.ELECTRIC)
            return context.getResources().getString(R.string.recharged_kilowatts, amount);
        else {
            if (UserPreferences.getDateTimeLocale(context).equals("en_US"))
                return context.getResources().getString(R.string.recharged_gallons, amount);
            else
                return context.getResources().getString(R.string.recharged_liters, amount);
        }
    }

    /**
     * A null make or model appears as the text "null" through string concatenation.
     */
    public static String formatCarName(String make, String model) {
        return make + " " + model;
    }

    /**
     * Joins whichever of first and last are non-null with a space and passes the result to
     * StringUtils.trimStartEnd. Both null gives an empty string.
     */
    public static String formatUserName(String first, String last) {
        String result = "";
        if (first != null && last != null)
            result = StringUtils.trimStartEnd(first + " " + last);
        else if (first != null)
            result = StringUtils.trimStartEnd(first);

        else if (last != null)
            result = StringUtils.trimStartEnd(last);

        return  result ;
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unrecognised stored zone ID instead of
     * failing.
     */
    private static Calendar getCalendarFromTime(Context context, long timeStamp) {
        TimeZone timeZone = TimeZone.getTimeZone(UserPreferences.getDateTimeZone(context));
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    public static String formatDateTime(Context context, long timeStamp, boolean... shouldDisplayYear) {
        Calendar calendar = getCalendarFromTime(context, timeStamp);
        return formatDateTime(context, calendar, shouldDisplayYear);
    }

    /**
     * The year appears only when a first shouldDisplayYear argument is true. The result is the
     * date, a comma and a space, then the time, both read from the same Calendar.
     */
    public static String formatDateTime(Context context, Calendar calendar, boolean... shouldDisplayYear) {
        return formatDate(context, calendar, shouldDisplayYear) + ", " + formatCurrentTime(context, calendar);
    }

    /**
     * Formats the date of a timestamp in UTC.
     *
     * @param context          context
     * @param timeStamp        timeStamp to be formated
     * @param shouldDisplayYear boolean
     * @return String
     */
    public static String formatDateFromTimestampToUTC(Context context, long timeStamp, boolean... shouldDisplayYear) {
        // This method ignores the preferred zone: FORMAT_UTC makes DateUtils render in UTC, and
        // the Calendar here only carries the timestamp through unchanged.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeStamp);
        int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_UTC | DateUtils.FORMAT_SHOW_DATE;
        if (shouldDisplayYear == null || shouldDisplayYear.length == 0 || !shouldDisplayYear[0])
            flags = flags | DateUtils.FORMAT_NO_YEAR;
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flags);
    }

    public static String formatDate(Context context, long timeStamp, boolean... shouldDisplayYear) {
        return formatDate(context, getCalendarFromTime(context, timeStamp), shouldDisplayYear);
    }

    public static String formatDate(Context context, Calendar calendar, boolean... shouldDisplayYear) {
        int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE;
        if (shouldDisplayYear == null || shouldDisplayYear.length == 0 || !shouldDisplayYear[0])
            flags = flags | DateUtils.FORMAT_NO_YEAR;
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flags);
    }

    public static String formatCurrentTime(Context context, long timeStamp) {
        Calendar calendar = getCalendarFromTime(context, timeStamp);
        return formatCurrentTime(context, calendar);
    }

    public static String formatCurrentTime(Context context, Calendar calendar) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flags);
    }

    /**
     * Splits a millisecond duration into days, hours and minutes by successive division and
     * remainder. Durations of a day or more print days and hours, shorter ones hours and minutes.
     * For example, 90,061,000 ms is 1 d 1 h 1 m 1 s and prints 01d:01h, while 3,723,000 ms prints
     * 01h:02m.
     */
    public static String formatTime(long time) {
        long secondinMillis = 1000;
        long minuteinMillis = secondinMillis * 60;
        long hourinMillis = minuteinMillis * 60;
        long daysinMillis = hourinMillis * 24;

        long days = time / daysinMillis;
        time = time % daysinMillis;

        long hours = time / hourinMillis;
        time = time % hourinMillis;

        long minutes = time / minuteinMillis;
        time = time % minuteinMillis;

        long seconds = time / secondinMillis;

        String myTime;

        if (days > 0) {
            myTime = String.format("%02dd:%02dh", days, hours);
        } else {
            myTime = String.format("%02dh:%02dm", hours, minutes);
        }

        return myTime;
    }

    /**
     * Returns a negative value when endDate precedes startDate; the units are whatever the inputs
     * use.
     */
    public static long timeBetweenDates(long startDate, long endDate) {
        return endDate - startDate;
    }

    /**
     * One mile is 1.609344 km, so 16.09344 km gives 10 miles.
     */
    private static double kilometersToMiles(double kilometers) {
        return kilometers / 1.609344;
    }

    /**
     * Uses an approximate factor, so 100 m gives 328.08 ft.
     */
    public static double metersToFeet(double meters) {
        return meters * 3.2808;
    }

    /**
     * Both context overloads use the zone stored in preferences as the zone to shift to or from.
     */
    public static long formatTimeFromBackend(Context context, long updatedTimeSeconds) {
        String userTimezone = UserPreferences.getDateTimeZone(context);
        return formatTimeFromBackend(updatedTimeSeconds, userTimezone);
    }

    public static long formatTimeForBackend(Context context, long updatedTimeMillis) {
        String userTimezone = UserPreferences.getDateTimeZone(context);
        return formatTimeForBackend(updatedTimeMillis, userTimezone);
    }

    /**
     * Converts seconds to milliseconds, then shifts by (zone offset minus device offset). Each
     * offset is the one in effect at that instant, DST included.
     * Example: a device on UTC and a zone at +2h without DST turn 1,000 s into 8,200,000 ms. An
     * unknown zone ID returns 0.
     */
    public static long formatTimeFromBackend(long updatedTimeSeconds, String backendTimeZoneId) {
        long updatedTimeShowedToUser = 0;
        // The zone ID must exactly match one of TimeZone's known IDs; the full list is rebuilt and
        // searched linearly on every call.
        ArrayList<String> availableTimezones = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));

        if (availableTimezones.contains(backendTimeZoneId))
            updatedTimeShowedToUser = updatedTimeSeconds * 1000 - TimeZone.getDefault().getOffset(updatedTimeSeconds * 1000) + TimeZone.getTimeZone(backendTimeZoneId).getOffset(updatedTimeSeconds * 1000);

        return updatedTimeShowedToUser;
    }

    /**
     * Reverses formatTimeFromBackend: it adds the device offset, subtracts the zone offset, then
     * divides by 1000, truncating toward zero. With a UTC device and a zone at +2h without DST,
     * 8,200,000 ms gives (8,200,000 − 7,200,000) / 1000 = 1,000 s. An unknown zone ID returns 0.
     */
    public static long formatTimeForBackend(long updatedTimeMillis, String backendTimeZoneId) {
        long updatedTimeShowedToBackend = 0;
        ArrayList<String> availableTimezones = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));

        if (availableTimezones.contains(backendTimeZoneId))
            updatedTimeShowedToBackend = (updatedTimeMillis + TimeZone.getDefault().getOffset(updatedTimeMillis) - TimeZone.getTimeZone(backendTimeZoneId).getOffset(updatedTimeMillis)) / 1000;

        return updatedTimeShowedToBackend;
    }


}
