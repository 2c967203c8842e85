/*
 * Polls the scroll view every 50 ms to turn its scroll offset into a progress fraction and to
 * detect when scrolling has ended. Each run compares the current scrollX with the value stored on
 * the previous run. While they differ, the view is marked FLING, the listener is told, the offset
 * is recorded and the runnable reposts itself. Once two runs see the same offset, the state
 * becomes IDLE, the listener is told and pending posts are removed.
 */
package com.obvinix.ven.ui.aihuman.view;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollRunnable implements Runnable {
   public final AudioTumbScorllView scrollView;

   public ScrollRunnable(AudioTumbScorllView view) {
      this.scrollView = view;
   }

   @Override
   public void run() {
      AudioTumbScorllView view = this.scrollView;
      float scrollX = (float)view.getScrollX();
      View trackView = this.scrollView.getMTrackView();
      Integer paddingLeft = null;
      Integer trackWidth;
      if (trackView != null) {
         trackWidth = trackView.getMeasuredWidth();
      } else {
         trackWidth = null;
      }

      // The track view must exist by the time this runs; if getMTrackView returns null,
      // checkNotNull throws instead of computing progress.
      Intrinsics.checkNotNull(trackWidth);
      int width = trackWidth;
      View paddedTrackView = this.scrollView.getMTrackView();
      if (paddedTrackView != null) {
         paddingLeft = paddedTrackView.getPaddingLeft();
      }

      Intrinsics.checkNotNull(paddingLeft);
      // Example: scrollX 300 with a track measured at 1100 px and 100 px of left padding gives 300
      // / 1000 = 0.3.
      view.setProgress(scrollX / (float)(width - paddingLeft.intValue()));
      // scrolling has stopped once the position no longer changes between two checks
      if (this.scrollView.getScrollX() == AudioTumbScorllView.getLastScrollX(this.scrollView)) {
         AudioTumbScorllView.setScrollType(this.scrollView, AudioTumbScorllView.ScrollType.IDLE);
         AudioTumbScorllView.ScrollViewListener mScrollViewListener = this.scrollView.getMScrollViewListener();
         if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(AudioTumbScorllView.getScrollType(this.scrollView));
         }

         Handler handler = AudioTumbScorllView.getScrollHandler(this.scrollView);
         if (handler != null) {
            handler.removeCallbacks(this);
         }
      } else {
         AudioTumbScorllView.setScrollType(this.scrollView, AudioTumbScorllView.ScrollType.FLING);
         AudioTumbScorllView.ScrollViewListener mScrollViewListener = this.scrollView.getMScrollViewListener();
         if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(AudioTumbScorllView.getScrollType(this.scrollView));
         }

         AudioTumbScorllView current = this.scrollView;
         AudioTumbScorllView.setLastScrollX(current, current.getScrollX());
         Handler handler = AudioTumbScorllView.getScrollHandler(this.scrollView);
         if (handler != null) {
            handler.postDelayed(this, 50L);
         }
      }

   }
}
