// Stand-in for Google Play services maps' UiSettings: keeps the map's control switches (the stand-in
// view draws no controls and takes no gestures).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbar = true, gestures = true, myLocationButton = true, zoomControls;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
