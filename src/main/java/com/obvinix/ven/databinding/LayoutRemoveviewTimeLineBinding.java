/*
 * Wraps an inflated timeline layout whose root is a LinearLayout and keeps typed references to six
 * of its child views, one of them a RemoveTumbScorllView. Both inflate overloads end in bind, and
 * callers holding an already inflated tree can call bind directly. bind resolves every child once,
 * and the constructor runs only after every lookup succeeded, so each public field is final and
 * non-null for the binding's whole lifetime.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.ui.removewatermark.views.RemoveTumbScorllView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class LayoutRemoveviewTimeLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutBomm;

  @NonNull
  public final View tempSpace;

  @NonNull
  public final ImageView timeLine;

  @NonNull
  public final FrameLayout timelineLayout;

  @NonNull
  public final RemoveTumbScorllView tumbListView;

  @NonNull
  public final ImageView videoEditFrameLayout;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all six
   * lookups returned a view.
   */
  private LayoutRemoveviewTimeLineBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutBomm, @NonNull View tempSpace, @NonNull ImageView timeLine,
      @NonNull FrameLayout timelineLayout, @NonNull RemoveTumbScorllView tumbListView,
      @NonNull ImageView videoEditFrameLayout) {
    this.rootView = rootView;
    this.layoutBomm = layoutBomm;
    this.tempSpace = tempSpace;
    this.timeLine = timeLine;
    this.timelineLayout = timelineLayout;
    this.tumbListView = tumbListView;
    this.videoEditFrameLayout = videoEditFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoveviewTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveviewTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so a non-null parent only supplies layout params and the
    // tree is not attached yet. It is then added by hand when asked. With attachToParent true the
    // parent must be non-null, or the addView call throws.
    View root = inflater.inflate(LayoutIds.layout_removeview_time_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in the same order as the fields, and the first absent one ends the search. If
   * temp_space and time_line were both missing, the error would name only temp_space. The final
   * cast needs rootView itself to be a LinearLayout, or it throws ClassCastException.
   */
  @NonNull
  public static LayoutRemoveviewTimeLineBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.layout_bomm;
      FrameLayout layoutBomm = ViewBindings.findChildViewById(rootView, id);
      if (layoutBomm == null) {
        break missingId;
      }

      id = ViewIds.temp_space;
      View tempSpace = ViewBindings.findChildViewById(rootView, id);
      if (tempSpace == null) {
        break missingId;
      }

      id = ViewIds.time_line;
      ImageView timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = ViewIds.timeline_layout;
      FrameLayout timelineLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayout == null) {
        break missingId;
      }

      id = ViewIds.tumb_list_view;
      RemoveTumbScorllView tumbListView = ViewBindings.findChildViewById(rootView, id);
      if (tumbListView == null) {
        break missingId;
      }

      id = ViewIds.video_edit_frame_layout;
      ImageView videoEditFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditFrameLayout == null) {
        break missingId;
      }

      return new LayoutRemoveviewTimeLineBinding((LinearLayout) rootView, layoutBomm, tempSpace,
          timeLine, timelineLayout, tumbListView, videoEditFrameLayout);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
