/*
 * Draws a row of rounded bars across a width given by setClipInfo. onMeasure takes the width from
 * clipWidth plus horizontal padding and ignores the parent's width spec. dispatchDraw splits that
 * width into slots two dp wide and fills every odd slot with a bar, choosing a new random height
 * on each redraw.
 */
package com.obvinix.ven.ui.aihuman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ScaleUtil;

@StabilityInferred(parameters = 0)
public final class AudioTumbListView extends ViewGroup {
   public int measuredWidth;
   public int clipHeight;
   public int clipWidth;
   public final Paint paint;

   public AudioTumbListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // getWidth() is still zero here because the view has not been laid out yet. Until
      // setClipInfo runs, the view measures to its padding only and draws no bars.
      this.clipWidth = this.getWidth();
      Paint p = new Paint();
      p.setColor(-1);
      this.paint = p;
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int widthSize = this.clipWidth;
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      this.measureChildren(widthMeasureSpec, heightMeasureSpec);
      this.measuredWidth = widthSize + this.getPaddingLeft() + this.getPaddingRight();
      this.setMeasuredDimension(this.measuredWidth, heightSize);
   }

   @Override
   public void onLayout(boolean changed, int l, int t, int r, int b) {
   }

   @Override
   public void dispatchDraw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      super.dispatchDraw(canvas);
      float w = ScaleUtil.dp(2);
      // Example: if clipWidth is 200 px and two dp is 6 px, there are 33 slots, so bars land on
      // slots 1, 3 … 31, sixteen in all.
      int WC = (int)((float)this.clipWidth / w);
      canvas.save();

      // draws a bar of random height on every second slot
      for(int i = 0; i < WC; ++i) {
         if (i % 2 == 1) {
            // With height 120 px and four dp equal to 12 px, minH is 48, so each bar runs from
            // randomH to 120 - randomH and is never shorter than 24 px.
            float minH = this.getHeight() / 2 - ScaleUtil.dp(4);
            double randomH = Math.random() * (double)minH;
            canvas.drawRoundRect((float)this.getPaddingLeft() + w * (float)i, (float)randomH, (float)this.getPaddingLeft() + w * (float)(i + 1), (float)(this.getHeight() - randomH), ScaleUtil.dp(Integer.valueOf(4)), ScaleUtil.dp(Integer.valueOf(4)), this.paint);
         }
      }

      canvas.restore();
   }

   public final void setClipInfo(int width, int height, String videoPath, int lastProgress) {
      Intrinsics.checkNotNullParameter(videoPath, "videoPath");
      this.clipWidth = width;
      this.clipHeight = height;
      this.requestLayout();
   }
}
