/*
 * Polls a TumbScorllView's horizontal scroll offset to tell when a fling has stopped, and turns
 * the offset into a progress fraction on every pass. Each run compares scrollX with the last
 * recorded offset. If it has not changed, the state becomes IDLE, the listener is told and the
 * runnable's pending posts are removed. Otherwise the state becomes FLING, the listener is told,
 * the offset is recorded and the runnable reposts itself on the view's handler after 50 ms.
 */
package com.obvinix.ven.ui.videoenhance.view.customview;

import android.os.Handler;

public final class ScrollFlingRunnable implements Runnable {
    public final TumbScorllView view;

    public ScrollFlingRunnable(TumbScorllView tumbScorllView) {
        this.view = tumbScorllView;
    }

    @Override // java.lang.Runnable
    public void run() {
        Handler handle;
        float progress = this.view.getScrollX();
        int widget = this.view.getMTrackView().getMeasuredWidth();
        // Usable track width is the measured width minus the left padding, e.g. 1000 px wide with
        // 20 px padding gives 980, so a scrollX of 490 sets progress 0.5.
        int width = widget - this.view.getMTrackView().getPaddingLeft();
        this.view.setProgress(progress / width);
        // The scroll position has not moved since the last check, so the fling is over.
        if (this.view.getScrollX() == TumbScorllView.getLastScrollX(this.view)) {
            TumbScorllView.setScrollState(this.view, TumbScorllView.ScrollState2.IDLE);
            TumbScorllView.ScrollListener mScrollViewListener = this.view.getMScrollViewListener();
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollStateChanged(TumbScorllView.getScrollState(this.view));
            }
            handle = TumbScorllView.getScrollHandler(this.view);
            if (handle != null) {
                handle.removeCallbacks(this);
            }
            return;
        }
        TumbScorllView.setScrollState(this.view, TumbScorllView.ScrollState2.FLING);
        TumbScorllView.ScrollListener mScrollViewListener2 = this.view.getMScrollViewListener();
        if (mScrollViewListener2 != null) {
            mScrollViewListener2.onScrollStateChanged(TumbScorllView.getScrollState(this.view));
        }
        // Recording the offset here is what lets the next pass, 50 ms later, see whether the view
        // is still moving.
        TumbScorllView.setLastScrollX(this.view, this.view.getScrollX());
        handle = TumbScorllView.getScrollHandler(this.view);
        if (handle != null) {
            handle.postDelayed(this, 50);
        }
    }
}
