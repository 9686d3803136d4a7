// Stand-in for Google Play services maps' Circle: a circle kept on the stand-in GoogleMap and drawn by its view.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

public final class Circle {
    private final CircleOptions options;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        if (options.center == null) throw new IllegalArgumentException("no center is set");
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    /**
     * The real Circle has no draw method; the map view calls this one and turns the metre radius
     * into pixels at the centre's latitude.
     */
    public void draw(Canvas canvas, Projection projection, Paint paint) {
        Point p = projection.toScreenLocation(options.center);
        float r = (float) (options.radius / projection.metresPerPixel(options.center.latitude));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.fillColor);
        canvas.drawCircle(p.x, p.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.strokeColor);
        paint.setStrokeWidth(options.strokeWidth);
        canvas.drawCircle(p.x, p.y, r, paint);
    }
}
