/*
 * A trim bar laid over a thumbnail strip: two thumbs mark a selected window between an absolute
 * minimum and maximum (milliseconds in every caller). Values map linearly onto the width inside a
 * 20 dp inset on each side; the thumbs can't come closer than the minimum length set by
 * setMinuteTime. The listener hears the press (action 0), the release (1) and, when
 * notify-while-dragging is on, every move (2), with the selected values and the thumb held.
 * A touch that misses both thumbs is left to the view underneath.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A View subclass, so it works only once it is laid out. Every value-to-x mapping reads
 * getWidth(), which is 0 until layout.
 */
public class RangeSeekBar extends View {
    /**
     * The thumb a gesture holds. pressedThumb is null between gestures and when a press misses
     * both thumbs.
     */
    public enum RangeSeekBarThumb { MIN, MAX }

    /** One listener under the three names its callers give it; the bar calls all three. */
    public interface RangeSeekBarListener {
        /**
         * Each name has an empty default, so an implementation overrides only the one it uses. All
         * three get the same arguments. isMin is true only while the MIN thumb is held.
         */
        default void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarThumb pressedThumb) {
        }

        default void onRangeSeekChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarThumb pressedThumb) {
        }

        default void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBarThumb pressedThumb) {
        }
    }

    /**
     * setRangeValues keeps absoluteMin <= absoluteMax. Every setter and moveThumb keep absoluteMin
     * <= selectedMin <= selectedMax <= absoluteMax.
     */
    private long absoluteMin;
    private long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Zero until setMinuteTime is called. moveThumb caps it at the full span, so a minimum longer
     * than the range cannot push a thumb past either end.
     */
    private long minLength;
    /**
     * Off by default. Until it is turned on, the listener hears only the press and the release.
     */
    private boolean notifyWhileDragging;
    private RangeSeekBarListener listener;
    private RangeSeekBarThumb pressedThumb;
    private final float inset;
    private final float thumbWidth;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Translucent black (alpha 0x99) that dims the strip outside the selected window.
     */
    private final Paint shadePaint = new Paint();

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes are converted to pixels once. At density 3, inset is 60 px and thumbWidth is
        // 36 px.
        inset = 20 * density;
        thumbWidth = 12 * density;
        framePaint.setColor(Color.WHITE);
        // The stroke width affects only the two drawn lines. The thumb rectangles use the paint's
        // default fill.
        framePaint.setStrokeWidth(3 * density);
        shadePaint.setColor(0x99000000);
        // A new range always selects the whole of it.
        setRangeValues(absoluteMin, absoluteMax);
    }

    public final void setRangeValues(long min, long max) {
        absoluteMin = min;
        // A max below min collapses the range onto min: (500, 200) gives 500..500.
        absoluteMax = Math.max(min, max);
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        invalidate();
    }

    public final long getSelectedMinValue() {
        return selectedMin;
    }

    public final void setSelectedMinValue(long value) {
        // The bound is the current selectedMax, so order matters. From 0..1000,
        // setSelectedMinValue(3000) yields 1000. To move the window to 3000..5000, set the max
        // first. Neither setter applies minLength or calls the listener.
        selectedMin = clamp(value, absoluteMin, selectedMax);
        invalidate();
    }

    public final long getSelectedMaxValue() {
        return selectedMax;
    }

    public final void setSelectedMaxValue(long value) {
        selectedMax = clamp(value, selectedMin, absoluteMax);
        invalidate();
    }

    public final void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public final void setOnRangeSeekBarChangeListener(RangeSeekBarListener listener) {
        this.listener = listener;
    }

    /** The shortest window the thumbs may enclose. */
    public final void setMinuteTime(long minLength) {
        this.minLength = minLength;
    }

    private static long clamp(long v, long lo, long hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float valueToX(long value) {
        long span = absoluteMax - absoluteMin;
        // With a zero span, every value maps to the left inset. This also avoids dividing by zero.
        float ratio = span == 0 ? 0f : (float) (value - absoluteMin) / span;
        // Worked example: width 1080, inset 60, range 0..10000. A value of 2500 gives 60 + 0.25 ×
        // 960 = 300 px.
        return inset + ratio * (getWidth() - 2 * inset);
    }

    private long xToValue(float x) {
        float usable = getWidth() - 2 * inset;
        // Touches inside an inset clamp to the nearest end. A view narrower than both insets
        // always yields absoluteMin.
        float ratio = usable <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - inset) / usable));
        // The cast truncates. x = 540 on the 1080 px example gives ratio 0.5 and 5000.
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    private RangeSeekBarThumb thumbAt(float x) {
        // A thumb catches touches within two thumb widths (24 dp) of its edge line.
        boolean nearMin = Math.abs(x - valueToX(selectedMin)) <= thumbWidth * 2;
        boolean nearMax = Math.abs(x - valueToX(selectedMax)) <= thumbWidth * 2;
        if (nearMin && nearMax) {
            // When the thumbs are close, a touch left of the min edge takes MIN and anything else
            // takes MAX. Two thumbs at the same x can therefore still be pulled apart.
            return x < valueToX(selectedMin) ? RangeSeekBarThumb.MIN : RangeSeekBarThumb.MAX;
        }
        return nearMin ? RangeSeekBarThumb.MIN : nearMax ? RangeSeekBarThumb.MAX : null;
    }

    private void moveThumb(float x) {
        long value = xToValue(x);
        // Worked example: minLength 3000 and selectedMax 8000. The MIN thumb stops at 5000.
        long gap = Math.min(minLength, absoluteMax - absoluteMin);
        if (pressedThumb == RangeSeekBarThumb.MIN) {
            selectedMin = clamp(value, absoluteMin, selectedMax - gap);
        } else {
            // Any thumb other than MIN moves the max. The floor selectedMin + gap keeps the window
            // at least gap long.
            selectedMax = clamp(value, selectedMin + gap, absoluteMax);
        }
        invalidate();
    }

    private void notifyListener(int action) {
        // With no listener, gestures still move the thumbs but report nothing.
        if (listener == null) {
            return;
        }
        boolean isMin = pressedThumb == RangeSeekBarThumb.MIN;
        listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, isMin, pressedThumb);
        listener.onRangeSeekChanged(this, selectedMin, selectedMax, action, isMin, pressedThumb);
        listener.onRangeChanged(this, selectedMin, selectedMax, action, isMin, pressedThumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets touches on a disabled bar reach the views behind it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == null) {
                    // Returning false on a missed press means this view receives no MOVE or UP for
                    // the rest of the gesture.
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag once a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The press reports the values as they stand. No moveThumb runs before it.
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // The release point is applied once more. CANCEL is reported as action 1, like
                    // UP.
                    moveThumb(event.getX());
                    notifyListener(MotionEvent.ACTION_UP);
                    // Cleared only after the listener ran, so the release callback still receives
                    // the thumb that was held.
                    pressedThumb = null;
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shades are drawn first and the frame over them.
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        float h = getHeight();
        canvas.drawRect(0, 0, left, h, shadePaint);
        canvas.drawRect(right, 0, getWidth(), h, shadePaint);
        // Each thumb sits outside the window, the min thumb left of its edge and the max thumb
        // right of it, so the selected frames stay uncovered.
        canvas.drawRect(left - thumbWidth, 0, left, h, framePaint);
        canvas.drawRect(right, 0, right + thumbWidth, h, framePaint);
        // The top and bottom lines join the two thumbs into a closed frame around the selection.
        canvas.drawLine(left, 0, right, 0, framePaint);
        canvas.drawLine(left, h, right, h, framePaint);
    }
}
