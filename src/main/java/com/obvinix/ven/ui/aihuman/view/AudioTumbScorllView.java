/*
 * The scrollable waveform strip of the audio timeline, around an AudioTumbListView. Progress is the
 * share scrolled past the left edge; ScrollRunnable watches the strip after the finger lifts and
 * reports FLING, then IDLE, to the listener; dragging reports TOUCH_SCROLL.
 */
package com.obvinix.ven.ui.aihuman.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvinix.ven.databinding.AllAudioTumbListLayoutBinding;

import unnamed.ThumbStripScrollView;

public class AudioTumbScorllView extends ThumbStripScrollView<AudioTumbListView> {
    /**
     * Keep the constants in this order: onState picks one by its position, so 0 is IDLE, 1
     * TOUCH_SCROLL and 2 FLING, and reordering them changes what the listener is told.
     */
    public enum ScrollType { IDLE, TOUCH_SCROLL, FLING }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType type);
    }

    private ScrollViewListener mScrollViewListener;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * Created once with the view, so flingCheck hands out the same runnable instance on every
     * call.
     */
    private final ScrollRunnable flingRunnable = new ScrollRunnable(this);

    public AudioTumbScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the base class's mTrackView with the mainVideoTrack of the layout inflated
        // straight into this view.
        mTrackView = AllAudioTumbListLayoutBinding.inflate(LayoutInflater.from(context), this, true).mainVideoTrack;
    }

    public final ScrollViewListener getMScrollViewListener() {
        return mScrollViewListener;
    }

    public final void setMScrollViewListener(ScrollViewListener listener) {
        this.mScrollViewListener = listener;
    }

    @Override
    protected Runnable flingCheck() {
        return flingRunnable;
    }

    @Override
    protected void onState(int state) {
        // state must be 0 to 2, as any other value throws ArrayIndexOutOfBoundsException;
        // scrollType is stored before the null check, so it stays current even with no listener
        // set.
        scrollType = ScrollType.values()[state];
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(scrollType);
        }
    }

    /**
     * These static accessors let other code reach the base class's lastScrollX and scrollHandler
     * through a given view.
     */
    public static int getLastScrollX(AudioTumbScorllView view) {
        return view.lastScrollX;
    }

    public static void setLastScrollX(AudioTumbScorllView view, int x) {
        view.lastScrollX = x;
    }

    public static ScrollType getScrollType(AudioTumbScorllView view) {
        return view.scrollType;
    }

    /**
     * Only stores the type and, unlike onState, does not notify the listener.
     */
    public static void setScrollType(AudioTumbScorllView view, ScrollType type) {
        view.scrollType = type;
    }

    public static Handler getScrollHandler(AudioTumbScorllView view) {
        return view.scrollHandler;
    }
}
