// Stand-in for Google Play services maps' Circle: a circle kept on the stand-in GoogleMap and drawn by its view.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

public final class Circle {
    private final CircleOptions o;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions o) {
        if (o.center == null) throw new IllegalArgumentException("no center is set");
        this.o = o;
    }

    public LatLng getCenter() {
        return o.center;
    }

    public double getRadius() {
        return o.radius;
    }

    public void draw(Canvas canvas, Projection projection, Paint paint) {
        Point p = projection.toScreenLocation(o.center);
        float r = (float) (o.radius / projection.metresPerPixel(o.center.latitude));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(o.fillColor);
        canvas.drawCircle(p.x, p.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(o.strokeColor);
        paint.setStrokeWidth(o.strokeWidth);
        canvas.drawCircle(p.x, p.y, r, paint);
    }
}
