// Stand-in for Google Play services maps' Polygon: a polygon kept on the stand-in GoogleMap and drawn by its view.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.Projection;

public final class Polygon {
    private final PolygonOptions options;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public void draw(Canvas canvas, Projection projection, Paint paint) {
        if (options.points.isEmpty()) return;
        Path path = new Path();
        for (LatLng l : options.points) {
            Point p = projection.toScreenLocation(l);
            if (path.isEmpty()) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.strokeColor);
        paint.setStrokeWidth(options.strokeWidth);
        canvas.drawPath(path, paint);
    }
}
