// Stand-in for Google Play services maps' Projection: a snapshot of the camera and view size, turning lat/lng into
// screen pixels with the Web Mercator projection the real map uses (256 dp world tile at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;
    private final double world; // world width in pixels at the camera's zoom

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.world = 256 * density * Math.pow(2, camera.zoom);
    }

    private static double x(double lng) {
        return lng / 360 + 0.5;
    }

    private static double y(double lat) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng l) {
        double dx = x(l.longitude) - x(camera.target.longitude);
        dx -= Math.rint(dx); // the shorter way round the world
        double dy = y(l.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * world), (int) Math.round(height / 2.0 + dy * world));
    }

    private LatLng fromScreen(double sx, double sy) {
        double nx = x(camera.target.longitude) + (sx - width / 2.0) / world;
        double ny = y(camera.target.latitude) + (sy - height / 2.0) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * ny)))), (nx - 0.5) * 360);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng sw = fromScreen(0, height), ne = fromScreen(width, 0);
        if (width >= world) { // the whole width of the world is in view
            sw = new LatLng(sw.latitude, -180);
            ne = new LatLng(ne.latitude, 179.999999);
        }
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    /** Ground metres covered by one screen pixel at a latitude. */
    public double metresPerPixel(double latitude) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / world;
    }
}
