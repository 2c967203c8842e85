/*
 * The scrollable thumbnail strip of the watermark-removal timeline, around a RemoveTumbListView.
 * Progress is the share of the video scrolled past the left edge; the listener hears TOUCH_SCROLL
 * while the user drags, FLING while the strip coasts and IDLE once scrollX stops changing between
 * two checks 50 ms apart.
 */
package com.obvinix.ven.ui.removewatermark.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvinix.ven.databinding.AllRemoveTumbListLayoutBinding;

import unnamed.ThumbStripScrollView;

public class RemoveTumbScorllView extends ThumbStripScrollView<RemoveTumbListView> {
    public enum ScrollType { IDLE, TOUCH_SCROLL, FLING }

    public interface ScrollViewListener {
        void onScrollStateChanged(ScrollType state);
    }

    private ScrollViewListener mScrollViewListener;

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                onState(0);
                scrollHandler.removeCallbacks(this);
                return;
            }
            onState(2);
            lastScrollX = getScrollX();
            scrollHandler.postDelayed(this, 50);
        }
    };

    public RemoveTumbScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackView = AllRemoveTumbListLayoutBinding.inflate(LayoutInflater.from(context), this, true).mainVideoTrack;
    }

    public final ScrollViewListener getMScrollViewListener() {
        return mScrollViewListener;
    }

    public final void setMScrollViewListener(ScrollViewListener listener) {
        this.mScrollViewListener = listener;
    }

    /** Sizes the track to contentWidth and loads count thumbnails of thumbSize from the video. */
    public final void initThumbnails(int contentWidth, int thumbSize, String videoPath, int count) {
        mTrackView.loadThumbs(contentWidth, thumbSize, videoPath, count);
    }

    @Override
    protected Runnable flingCheck() {
        return flingRunnable;
    }

    @Override
    protected void onState(int state) {
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollStateChanged(ScrollType.values()[state]);
        }
    }
}
