// Stand-in for Google Play services maps' GoogleMap (play-services-maps; no pre-AndroidX build is served and Google's
// map servers can't be had). It keeps the markers, polygons, circles, camera and listeners the app sets, draws them on
// the SupportMapFragment's plain view, and calls the listeners back as a map would: a camera move or animation settles
// on the next main-looper turn (animation callback, then the camera-change and camera-idle listeners). What a finger would do is reached
// by code: tapMarker(marker) and tapMap(latLng); getMarkers()/getPolygons()/getCircles() read back what is shown.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    // implemented by android-maps-utils' ClusterManager
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    // implemented by android-maps-utils' MarkerManager/ClusterManager
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final Runnable redraw;
    private final Runnable settle = this::settle;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private CancelableCallback pending;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(View view) {
        this.view = view;
        this.redraw = view::postInvalidate;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Like the real map, the my-location layer needs a location permission, else SecurityException. */
    public void setMyLocationEnabled(boolean enabled) {
        Context c = view.getContext();
        if (enabled && c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        int w = view.getWidth(), h = view.getHeight();
        float density = view.getResources().getDisplayMetrics().density;
        if (w == 0 || h == 0) { // not laid out yet: a phone-sized view
            w = Math.round(360 * density);
            h = Math.round(640 * density);
        }
        return new Projection(camera, w, h, density);
    }

    public void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback);
    }

    /** A new move cancels an unfinished animation; the move settles on the next main-looper turn. */
    private void move(CameraUpdate update, CancelableCallback callback) {
        CancelableCallback cancelled = pending;
        pending = callback;
        if (cancelled != null) cancelled.onCancel();
        CameraPosition p = update.position;
        camera = new CameraPosition(p.target != null ? p.target : camera.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom)));
        redraw.run();
        main.removeCallbacks(settle);
        main.post(settle);
    }

    private void settle() {
        CancelableCallback done = pending;
        pending = null;
        if (done != null) done.onFinish();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers, redraw);
        markers.add(m);
        redraw.run();
        return m;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(options);
        polygons.add(p);
        redraw.run();
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options);
        circles.add(c);
        redraw.run();
        return c;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        circles.clear();
        redraw.run();
    }

    /** Stand-in only: a tap on a marker. Unless the listener consumes it, the camera centres on the marker. */
    public void tapMarker(Marker marker) {
        if (!markers.contains(marker)) throw new IllegalArgumentException("marker is not on this map");
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            animateCamera(new CameraUpdate(new CameraPosition(marker.getPosition(), camera.zoom)), null);
        }
    }

    /** Stand-in only: a tap on the map where no marker is. */
    public void tapMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** Stand-in only: what the map shows, in the order it was added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polygon p : polygons) p.draw(canvas, projection, paint);
        for (Circle c : circles) c.draw(canvas, projection, paint);
        for (Marker m : markers) m.draw(canvas, projection, paint);
    }
}
