// Stand-in for Google Play services' (play-services-places) PlaceAutocomplete: the intent builder of the place-search
// screen (the stand-in PlaceAutocompleteActivity, since Google's Places service can't be had) and the readers of its
// answer.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = 2;
    static final String BIAS = "bounds_bias", NAME = "place_name", LAT = "place_lat", LNG = "place_lng",
            STATUS_CODE = "status_code", STATUS_MESSAGE = "status_message";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent data) {
        return new Place(data.getStringExtra(NAME), new LatLng(data.getDoubleExtra(LAT, 0), data.getDoubleExtra(LNG, 0)));
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(data.getIntExtra(STATUS_CODE, Status.ERROR), data.getStringExtra(STATUS_MESSAGE));
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent();

        /** The stand-in screen is always full-screen. */
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            intent.putExtra(BIAS, new double[]{bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude});
            return this;
        }

        /** The stand-in Play services is always present and current, so neither exception is thrown. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent).setClass(activity, PlaceAutocompleteActivity.class);
        }
    }
}
