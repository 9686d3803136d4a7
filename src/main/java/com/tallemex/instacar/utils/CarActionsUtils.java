/*
 * lockCar queues a Runnable on a Handler created on the calling thread, so it needs a thread that
 * has a Looper.
 */
package com.tallemex.instacar.utils;

import android.content.Context;
import android.os.Handler;

public abstract class CarActionsUtils {

    public static void lockCar(Context context, long reservationId) {

        new Handler().post(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

}
