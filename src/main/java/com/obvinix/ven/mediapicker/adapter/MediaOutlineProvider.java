/*
 * Gives a view a rounded-rectangle outline over its full current size, with 12dp corners.
 * MediaPickerAdapter uses it with clip-to-outline on each cell's flItem. A null outline is
 * skipped, while a null view fails the checkNotNull.
 */
package com.obvinix.ven.mediapicker.adapter;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import unnamed.DimenUtil;
import kotlin.jvm.internal.Intrinsics;

public final class MediaOutlineProvider extends ViewOutlineProvider {
  @Override
  public void getOutline(View view, Outline outline){
        if(outline != null){
            Intrinsics.checkNotNull(view);
            int width = view.getWidth();
            int height = view.getHeight();
            outline.setRoundRect(new Rect(0,0,width,height),DimenUtil.dpToPx(12.0F));
        }

    }
}
