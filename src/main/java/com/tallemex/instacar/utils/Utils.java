package com.tallemex.instacar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tallemex.instacar.activities.LoginActivity;
import com.tallemex.instacar.exceptions.UserNotLoggedInException;
import com.tallemex.instacar.pojos.Insurance;
import com.tallemex.instacar.pojos.Tax;
import com.tallemex.instacar.pojos.Trip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public abstract class Utils {

    /** Walking speed used for the "minutes on foot" estimate. */
    private static final float WALK_KM_PER_HOUR = 5f;

    /** Starts the screen of target's class; callers pass a throwaway instance of it. */
    public static void openActivity(Activity from, Activity target) {
        from.startActivity(new Intent(from, target.getClass()));
    }

    /** A logged-out user is sent to the login screen, and the caller is told by the exception. */
    public static void checkUserNotLoggedIn(Activity activity) throws UserNotLoggedInException {
        if (!UserPreferences.isUserLoggedIn(activity)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            throw new UserNotLoggedInException("User not logged in");
        }
    }

    /** Minutes on foot for the given distance in km. */
    public static int distanceToWalkTime(float km) {
        return Math.round(km / WALK_KM_PER_HOUR * 60);
    }

    public static void showConfirmationDialog(Context context, String title, String message, final Runnable onOk) {
        showDialog(context, title, message, onOk, null);
    }

    /** OK runs onPositive; Cancel (shown only when onNegative is given) runs onNegative. */
    public static void showDialog(Context context, String title, String message,
                                  final Runnable onPositive, final Runnable onNegative) {
        android.support.v7.app.AlertDialog.Builder builder = ViewUtils.getAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive.run();
                    }
                });
        if (onNegative != null) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onNegative.run();
                }
            });
        }
        builder.show();
    }

    /** Midnight UTC of the given day, in ms; month is 0-based as in DatePicker. */
    public static long getUTCTimestampForDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static double getInsurancePrice(List<Insurance> insurances) {
        double sum = 0;
        if (insurances != null) {
            for (Insurance insurance : insurances) {
                if (insurance.getPrice() != null) {
                    sum += insurance.getPrice();
                }
            }
        }
        return sum;
    }

    /** Fees come as name/value pairs like taxes. */
    public static double getFeesPrice(List<Tax> fees) {
        return getTaxesPrice(fees);
    }

    public static double getTaxesPrice(List<Tax> taxes) {
        double sum = 0;
        if (taxes != null) {
            for (Tax tax : taxes) {
                sum += tax.getValue();
            }
        }
        return sum;
    }

    /** Time and distance prices plus insurances, fees and taxes. */
    public static double getTripTotalPrice(Trip trip) {
        return trip.getPrice() + trip.getDistancePriceTotal() + getInsurancePrice(trip.getInsurances())
                + getFeesPrice(trip.getFees()) + getTaxesPrice(trip.getTaxes());
    }
}
