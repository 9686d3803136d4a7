// Stand-in for Google Play services maps' Marker: a marker kept on the stand-in GoogleMap and drawn by its view.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable onChange;
    private final float anchorU, anchorV;
    private LatLng position;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker: owner is the map's marker list, onChange redraws the map. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        if (options.position == null) throw new IllegalArgumentException("no position is set");
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.owner = owner;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }

    /** Draws the icon (or a red dot for the default marker) with its anchor on the position. */
    public void draw(Canvas canvas, Projection projection, Paint paint) {
        Point p = projection.toScreenLocation(position);
        if (icon == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p.x, p.y, 12, paint);
        } else {
            canvas.drawBitmap(icon.bitmap, p.x - anchorU * icon.bitmap.getWidth(),
                    p.y - anchorV * icon.bitmap.getHeight(), null);
        }
    }
}
