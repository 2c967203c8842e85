/*
 * Gives a view a rounded-rectangle outline covering its full current width and height, with 24dp
 * corners. MediaDirAdapter pairs it with setClipToOutline so each row's content is clipped to
 * those corners.
 */
package com.obvinix.ven.mediapicker.adapter;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import unnamed.DimenUtil;
import kotlin.jvm.internal.Intrinsics;

public final class DirOutlineProvider extends ViewOutlineProvider {
  @Override
  public void getOutline(View view, Outline outline){
        if(outline != null){
            // A null outline is skipped entirely, while a null view fails this check.
            Intrinsics.checkNotNull(view);
            int width = view.getWidth();
            int height = view.getHeight();
            outline.setRoundRect(new Rect(0,0,width,height),DimenUtil.dpToPx(24.0F));
        }

    }
}
