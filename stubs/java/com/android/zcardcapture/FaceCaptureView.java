// Stand-in for the face-overlay view of the vendor ID-scan SDK (com.android.zcardcapture), which is
// not served: it draws the frame of the face found in the camera preview.
package com.android.zcardcapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FaceCaptureView extends View {

    private final Rect frame = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.GREEN);
    }

    public void setFrame(Rect rect) {
        frame.set(rect);
    }

    /** Redraws the overlay with the frame last set. */
    public void a() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!frame.isEmpty()) canvas.drawRect(frame, paint);
    }
}
