/*
 * Common part of the thumbnail-strip scroll views (TumbScorllView, RemoveTumbScorllView,
 * AudioTumbScorllView): a HorizontalScrollView around one track view, with the strip's side
 * padding, the scroll progress (scrollX over the track's width without its left padding) and the
 * touch handling that reports TOUCH_SCROLL while a finger drags and hands the fling check to the
 * subclass's runnable when it lifts. States are passed as 0 IDLE, 1 TOUCH_SCROLL, 2 FLING.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public abstract class ThumbStripScrollView<T extends View> extends HorizontalScrollView {
    protected final Handler scrollHandler = new Handler(Looper.getMainLooper());
    protected int lastScrollX = Integer.MIN_VALUE;
    protected T mTrackView;
    private float progress;
    private int myPadding;

    public ThumbStripScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Runnable that polls scrollX after the finger lifts and reports FLING, then IDLE. */
    protected abstract Runnable flingCheck();

    /** Records and reports a state: 0 IDLE, 1 TOUCH_SCROLL, 2 FLING. */
    protected abstract void onState(int state);

    public final T getMTrackView() {
        return mTrackView;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final int getMyPadding() {
        return myPadding;
    }

    /** Pads both ends of the track, so its first and last frames can reach the playhead. */
    public final void setMyPadding(int padding) {
        this.myPadding = padding;
        if (mTrackView != null) {
            mTrackView.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTrackView != null) {
            int width = mTrackView.getMeasuredWidth() - mTrackView.getPaddingLeft();
            if (width > 0) {
                progress = (float) l / width;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onState(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastScrollX = Integer.MIN_VALUE;
                scrollHandler.post(flingCheck());
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
