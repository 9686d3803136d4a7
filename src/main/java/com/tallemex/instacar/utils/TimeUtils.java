/*
 * Rounds minutes down to a quarter hour, so 44 gives 30, and returns a new Date one hour after a
 * given one, leaving the input Date unchanged.
 */
package com.tallemex.instacar.utils;

import android.text.format.DateUtils;

import java.util.Date;

public class TimeUtils {

    public static int getQuarterMinutes(int minutes) {
        return (minutes / 15) * 15;
    }

    public static Date getOneHourInFuture(Date startDate){
        long etime=startDate.getTime()+DateUtils.HOUR_IN_MILLIS;
        return new Date(etime);

    }



}
