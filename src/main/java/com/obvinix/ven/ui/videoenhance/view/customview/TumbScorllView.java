/*
 * The scrollable thumbnail strip of the trim timelines: a TumbListView that scrolls under the range
 * bar. Its progress is the share of the video scrolled past the left edge; the listener hears when
 * the user drags (TOUCH_SCROLL), when the strip coasts (FLING, watched by ScrollFlingRunnable) and
 * when it stops (IDLE).
 */
package com.obvinix.ven.ui.videoenhance.view.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvinix.ven.databinding.AllTumbListLayoutBinding;

import unnamed.ThumbStripScrollView;

public class TumbScorllView extends ThumbStripScrollView<TumbListView> {
    public enum ScrollState2 { IDLE, TOUCH_SCROLL, FLING }

    public interface ScrollListener {
        void onScrollStateChanged(ScrollState2 state);
    }

    /** The listener's other name; any ScrollViewListener is a ScrollListener. */
    public interface ScrollViewListener extends ScrollListener {
    }

    private ScrollListener mScrollViewListener;
    private ScrollState2 scrollState = ScrollState2.IDLE;
    private final ScrollFlingRunnable flingRunnable = new ScrollFlingRunnable(this);

    public TumbScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackView = AllTumbListLayoutBinding.inflate(LayoutInflater.from(context), this, true).mainVideoTrack;
    }

    public final ScrollListener getMScrollViewListener() {
        return mScrollViewListener;
    }

    public final void setMScrollViewListener(ScrollListener listener) {
        this.mScrollViewListener = listener;
    }

    /** Sizes the track to contentWidth and loads count thumbnails of thumbSize from the video. */
    public final void loadThumbnails(int contentWidth, int thumbSize, String videoPath, int count) {
        mTrackView.loadThumbs(contentWidth, thumbSize, videoPath, count);
    }

    public final void setThumbs(int contentWidth, int thumbSize, String videoPath, int count) {
        loadThumbnails(contentWidth, thumbSize, videoPath, count);
    }

    @Override
    protected Runnable flingCheck() {
        return flingRunnable;
    }

    @Override
    protected void onState(int state) {
        scrollState = ScrollState2.values()[state];
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollStateChanged(scrollState);
        }
    }

    public static int getLastScrollX(TumbScorllView view) {
        return view.lastScrollX;
    }

    public static void setLastScrollX(TumbScorllView view, int x) {
        view.lastScrollX = x;
    }

    public static ScrollState2 getScrollState(TumbScorllView view) {
        return view.scrollState;
    }

    public static void setScrollState(TumbScorllView view, ScrollState2 state) {
        view.scrollState = state;
    }

    public static Handler getScrollHandler(TumbScorllView view) {
        return view.scrollHandler;
    }
}
