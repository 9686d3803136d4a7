/*
 * Draws a horizontal timeline bar for a requested time range: five time labels along the top, ten
 * tick cells, the requested range filled in one of two colours depending on availability, existing
 * reservations painted over it, and thick markers at both ends of the new range and, optionally,
 * of an earlier range. build stores the inputs, and initVariables derives a cell length in hours,
 * a window start rounded down in the user's time zone, the labels and the percent positions, then
 * requests a redraw. onMeasure and onSizeChanged load the dimensions that onDraw uses. onDraw does
 * nothing until a build call with a non-zero range has produced labels. Horizontal positions are
 * kept as percentages of the drawable width and turned into pixels only while drawing.
 */
package com.tallemex.instacar.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.pojos.Reservation;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.UserPreferences;

import java.util.ArrayList;
import java.util.TimeZone;

public class AvailabilityBar extends View {
    private final String TAG = getClass().getName();

    private float height;
    private float width;

    /**
     * Milliseconds in one hour; start, end and reservation times are handled as epoch
     * milliseconds.
     */
    final long HOUR = 1000 * 60 * 60;

    /**
     * The window is TOTAL_UNITS cells of unit hours, with a label every UNIT_PER_LABEL cells.
     * LABEL_COUNT times UNIT_PER_LABEL must equal TOTAL_UNITS, or label positions and label times
     * stop matching the ticks.
     */
    final int TOTAL_UNITS = 10;
    final int LABEL_COUNT = 5;
    final int UNIT_PER_LABEL = 2;
    /**
     * Bound used by getUnit: spans up to MAX_CELL squared hours get power-of-two cells, and longer
     * spans get whole days.
     */
    final int MAX_CELL = 8;
    final int HOURS_IN_DAY = 24;

    /**
     * Cell length in hours, taken from getUnit.
     */
    private int unit;
    private long availabilityStartTimestamp;
    private long availabilityEndTimestamp;

    /**
     * Percent of the drawable width, measured from availabilityStartTimestamp; nothing clamps
     * these values to the 0..100 range.
     */
    private float startBarLeft, endBarLeft, oldStartBarLeft, oldEndBarLeft;

    /**
     * Bounds of the requested range and of an earlier range; zero means not set.
     */
    private long start, end, oldStart, oldEnd;
    private boolean isAvailable;

    private ArrayList<String> labels;
    private ArrayList<Reservation> reservations;

    private float normalLineHeight, labelLineHeight, textHeight, labelPaddingLeft, lineWidth;
    private float lineReservedWidth, reservedLineHeight, paddingHorizontal;
    /**
     * Each pair is (left percent, width percent); oldReservedStyle is null when no earlier range
     * is to be marked.
     */
    private Pair<Float, Float> reservedStyle, oldReservedStyle;

    private Paint textPaint, linesPaint, unavailablePaint, overlappingPaint, availablePaint;

    public AvailabilityBar(Context context) {
        super(context);
        init();
    }

    public AvailabilityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvailabilityBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The reservations list is kept and iterated on every draw, so it must be non-null once a
     * range is set. oldStart and oldEnd keep whatever an earlier six-argument call stored, so that
     * range can still be marked.
     */
    public void build(ArrayList<Reservation> reservations, boolean isAvailable, long start,
                      long end) {
        this.reservations = reservations;
        this.isAvailable = isAvailable;
        this.start = start;
        this.end = end;
        initVariables();
    }

    public void build(ArrayList<Reservation> reservations, boolean isAvailable, long start,
                      long end, long oldStart, long oldEnd) {
        this.reservations = reservations;
        this.isAvailable = isAvailable;
        this.start = start;
        this.end = end;
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        initVariables();
    }

    private void init() {
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getResources().getColor(R.color.black));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getContext().getResources()
                .getDimension(R.dimen.availability_bar_text_size));

        availablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        availablePaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        availablePaint.setStyle(Paint.Style.FILL);

        unavailablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unavailablePaint
                .setColor(getContext().getResources().getColor(R.color.availability_bar_unavailable));
        unavailablePaint.setStyle(Paint.Style.FILL);

        overlappingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlappingPaint
                .setColor(getContext().getResources().getColor(R.color.availability_bar_overlapping));
        overlappingPaint.setStyle(Paint.Style.FILL);

        linesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linesPaint.setColor(getContext().getResources().getColor(R.color.black));
        linesPaint.setStyle(Paint.Style.FILL);
    }

    private void initVariables() {
        // Both bounds zero means no range yet: nothing is derived, earlier values stay and no
        // redraw is requested.
        if (start == 0 && end == 0) return;

        unit = getUnit();

        availabilityStartTimestamp = getAvailabilityStartTimestamp();

        // Example: unit 4 gives a 40-hour window, so the end is the window start plus 40 hours.
        availabilityEndTimestamp = availabilityStartTimestamp + (unit * HOUR * TOTAL_UNITS);

        labels = getLabels();

        // Example: window start 08:00, unit 4 and start 13:30 give 5.5 / 40 * 100 = 13.75 percent.
        startBarLeft =
                ((start - availabilityStartTimestamp) * 100f) / (unit * HOUR * TOTAL_UNITS);

        endBarLeft =
                ((end - availabilityStartTimestamp) * 100f) / (unit * HOUR * TOTAL_UNITS);

        reservedStyle = new Pair<>(startBarLeft, endBarLeft - startBarLeft);

        // The old range is marked only when both ends are set and it differs from the new one.
        // Otherwise no old range is marked.
        oldReservedStyle = null;
        if (oldStart != 0 && oldEnd != 0 && (oldStart != start || oldEnd != end)) {
            oldStartBarLeft =
                    ((oldStart - availabilityStartTimestamp) * 100f) / (unit * HOUR * TOTAL_UNITS);

            oldEndBarLeft =
                    ((oldEnd - availabilityStartTimestamp) * 100f) / (unit * HOUR * TOTAL_UNITS);

            oldReservedStyle = new Pair<>(oldStartBarLeft, oldEndBarLeft - oldStartBarLeft);
        }

        invalidate();
    }

    /**
     * Labels fall every UNIT_PER_LABEL cells; with unit 4 they mark the window start plus 0, 8,
     * 16, 24 and 32 hours.
     */
    private ArrayList<String> getLabels() {
        ArrayList<String> labels = new ArrayList<>();

        for (int i = 0; i < LABEL_COUNT; i++) {
            labels.add(labelFormat(availabilityStartTimestamp + i * UNIT_PER_LABEL * unit * HOUR));
        }

        return labels;
    }

    // Rounds the start down to a label boundary in the user's time zone
    private long getAvailabilityStartTimestamp() {
        TimeZone timezone = TimeZone.getTimeZone(UserPreferences.getDateTimeZone(getContext()));
        // The offset at start, daylight time included, moves the value to local time before
        // rounding and back afterwards.
        long offset = timezone.getOffset(start);

        // Integer division truncates to whole blocks of unit * UNIT_PER_LABEL hours. With unit 4,
        // a local 13:30 falls to local 08:00, because 8-hour blocks counted from the epoch in
        // local time line up with local midnight.
        return (long) (Math.floor((float) ((start + offset) / HOUR / unit / UNIT_PER_LABEL))
                * unit * HOUR * UNIT_PER_LABEL) - offset;
    }

    /**
     * Up to 64 hours, the span divided by MAX_CELL is rounded up to a power of two: 20 hours gives
     * ceil(2.5) = 3, and then 4. Longer spans round up to whole days per MAX_CELL cells: 100 hours
     * gives ceil(100 / 192) * 24 = 24. Any span of 8 hours or less, zero included, gives 1.
     */
    private int getUnit() {
        // Each bound is truncated to whole hours on its own, so 09:59 to 10:01 counts as a
        // one-hour span.
        long startH = start / HOUR;
        long endH = end / HOUR;
        float interval = (endH - startH);

        return (interval <= MAX_CELL * MAX_CELL ? (int) Math.pow(2, Math.ceil(log2((int) Math
                .ceil(interval / MAX_CELL)))) : (int) (Math
                .ceil(interval / (MAX_CELL * HOURS_IN_DAY)) * HOURS_IN_DAY));
    }

    /**
     * A label that falls on local midnight shows a date, and any other label shows a time. The
     * offset at start is applied to every label.
     */
    private String labelFormat(long labelTS) {
        TimeZone timezone = TimeZone.getTimeZone(UserPreferences.getDateTimeZone(getContext()));
        long offset = timezone.getOffset(start);

        return (labelTS + offset) % (HOURS_IN_DAY * HOUR) == 0 ?
                Formatter.formatDate(getContext(), labelTS) :
                Formatter.formatCurrentTime(getContext(), labelTS);
    }

    /**
     * Clips the reservation to the window and returns its left and width in percent. It returns
     * null when the clipped span is empty, for example when the reservation ends at or before the
     * window start.
     */
    private Pair<Float, Float> getBookingStyle(long reservationStart,
                                               long reservationEnd) {
        long bookingStart = Math.max(reservationStart, availabilityStartTimestamp);
        long bookingEnd = Math.min(reservationEnd, availabilityEndTimestamp);

        if (bookingStart >= bookingEnd) return null;

        float bookingLeft = ((bookingStart - availabilityStartTimestamp) * 100f) /
                (unit * HOUR * TOTAL_UNITS);

        float bookingWidth = ((bookingEnd - bookingStart) * 100f)
                / (unit * HOUR * TOTAL_UNITS);

        return new Pair<>(bookingLeft, bookingWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labels == null || labels.size() == 0) return;
        // Drawn in this order so that reservations cover the range fill, and ticks and markers sit
        // on top of both.
        drawLabels(canvas);
        drawAvailabilities(canvas);
        drawSeparationLines(canvas);
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < labels.size(); i++) {
            // Each label starts one fifth of the drawable width further right, after
            // paddingHorizontal and labelPaddingLeft.
            float x = paddingHorizontal + i * (width * (100f / LABEL_COUNT) / 100);
            // The text size serves as the baseline y, so the labels sit in a band at the top of
            // the view.
            canvas.drawText(labels.get(i), x + labelPaddingLeft, textHeight, textPaint);
        }
    }

    private void drawSeparationLines(Canvas canvas) {
        linesPaint.setStrokeWidth(lineWidth);

        for (int i = 0; i <= TOTAL_UNITS; i++) {
            float marginX = width * (100f / TOTAL_UNITS) / 100;

            // Ticks start half a marker stroke in. Because paddingHorizontal equals
            // lineReservedWidth, a marker at 0 or 100 percent stays inside the view.
            float x = lineReservedWidth / 2 + marginX * i;
            // Even ticks other than the last are full height and line up with the labels; the rest
            // are short ticks inside the bar strip.
            if (i % UNIT_PER_LABEL == 0 && i != TOTAL_UNITS) {
                canvas.drawLine(x, 0, x, labelLineHeight, linesPaint);
            } else {
                canvas.drawLine(x, labelLineHeight - normalLineHeight, x, labelLineHeight,
                        linesPaint);
            }
        }

        // Centres the taller marker on the strip: the marker spans labelLineHeight -
        // reservedLineHeight + heightDiff to labelLineHeight + heightDiff, and its middle equals
        // the strip middle at labelLineHeight - normalLineHeight / 2.
        float heightDiff = (reservedLineHeight - normalLineHeight) / 2;

        linesPaint.setStrokeWidth(lineReservedWidth);

        // right is derived from left, so it carries the same half-stroke shift.
        float left = lineReservedWidth / 2 + (width * reservedStyle.first / 100);
        float right = left + (width * reservedStyle.second / 100);

        canvas.drawLine(left, labelLineHeight - reservedLineHeight + heightDiff,
                left, labelLineHeight + heightDiff, linesPaint);

        canvas.drawLine(right, labelLineHeight - reservedLineHeight + heightDiff, right,
                labelLineHeight + heightDiff, linesPaint);


        if (oldReservedStyle != null) {

            linesPaint.setStrokeWidth(lineReservedWidth);
            // Markers of the earlier range use their own colour.
            linesPaint.setColor(getResources().getColor(R.color.availability_bar_old));

            left = lineReservedWidth / 2 + (width * oldReservedStyle.first / 100);
            right = left + (width * oldReservedStyle.second / 100);

            canvas.drawLine(left, labelLineHeight - reservedLineHeight + heightDiff,
                    left, labelLineHeight + heightDiff, linesPaint);

            canvas.drawLine(right, labelLineHeight - reservedLineHeight + heightDiff, right,
                    labelLineHeight + heightDiff, linesPaint);
        }

        // linesPaint is shared across draws, so its stroke width and colour are reset here.
        // Without this reset, the next draw's ticks would use the reserved width and the old-range
        // colour.
        linesPaint.setStrokeWidth(lineWidth);
        linesPaint.setColor(getResources().getColor(R.color.black));

        // Top and bottom borders of the bar strip.
        canvas.drawLine(lineReservedWidth / 2, labelLineHeight - normalLineHeight,
                width + lineReservedWidth / 2, labelLineHeight - normalLineHeight, linesPaint);

        canvas.drawLine(lineReservedWidth / 2, labelLineHeight,
                width + lineReservedWidth / 2, labelLineHeight, linesPaint);
    }

    private void drawAvailabilities(Canvas canvas) {
        float left = lineReservedWidth / 2 + (width * reservedStyle.first / 100);
        float right = left + (width * reservedStyle.second / 100);

        // The requested range is filled first, so reservations drawn after it cover it wherever
        // they intersect.
        canvas.drawRect(left, labelLineHeight - normalLineHeight, right, labelLineHeight,
                isAvailable ? availablePaint : overlappingPaint);

        for (Reservation reservation : reservations) {
            Pair<Float, Float> style = getBookingStyle(reservation.getStartTime(),
                    reservation.getEndTime());

            if (style != null) {
                left = lineReservedWidth / 2 + (width * style.first / 100);
                right = left + (width * style.second / 100);
                canvas.drawRect(left, labelLineHeight - normalLineHeight, right, labelLineHeight,
                        unavailablePaint);
            }
        }
    }

    /**
     * Returns 0 for N == 0 instead of negative infinity, so getUnit maps an empty span to unit 1.
     */
    public static double log2(int N) {
        return (N == 0) ? 0 : (Math.log(N) / Math.log(2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // These dimensions are read again by the draw methods, which run after sizing.
        normalLineHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_normal_line_height);
        labelLineHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_label_line_height);
        labelPaddingLeft =
                getContext().getResources().getDimension(R.dimen.availability_bar_text_label_left);
        lineWidth =
                getContext().getResources().getDimension(R.dimen.availability_bar_line_separator_width);
        lineReservedWidth = getContext().getResources()
                .getDimension(R.dimen.availability_bar_line_separator_reserved_width);

        textHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_text_size);
        reservedLineHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_reserved_line_height);

        paddingHorizontal = lineReservedWidth;
        // Drawable width is the view width less paddingHorizontal on each side; all percent
        // positions scale against it.
        width = w - paddingHorizontal * 2;
        height = h;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        normalLineHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_normal_line_height);
        reservedLineHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_reserved_line_height);
        labelLineHeight =
                getContext().getResources().getDimension(R.dimen.availability_bar_label_line_height);
        // Room for the label band plus the marker overhang below the strip, plus one pixel before
        // truncation to int.
        int desiredHeight = (int)
                (labelLineHeight + (reservedLineHeight - normalLineHeight) / 2 + 1);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int actualWidth;
        int actualHeight;

        // EXACTLY uses the given height, AT_MOST caps the desired height and UNSPECIFIED uses it
        // unchanged; the width always takes the spec size.
        if (heightMode == MeasureSpec.EXACTLY) {
            actualHeight = height;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            actualHeight = Math.min(desiredHeight, height);
        } else {
            actualHeight = desiredHeight;
        }

        actualWidth = width;

        setMeasuredDimension(actualWidth, actualHeight);
    }
}
