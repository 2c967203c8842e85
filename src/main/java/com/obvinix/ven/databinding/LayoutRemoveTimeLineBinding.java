/*
 * Binds layout_remove_time_line, a LinearLayout root with five required children: a plain View,
 * two ImageViews, a FrameLayout and a TumbScorllView. inflate creates the root and hands it to
 * bind, which checks the ids in declaration order. bind returns a binding only if every id
 * resolves, and otherwise throws naming the first one that did not. Any LinearLayout tree that
 * holds these five ids binds, whatever layout it was inflated from.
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

import com.obvinix.ven.ui.videoenhance.view.customview.TumbScorllView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** A view binding for {@link unnamed.LayoutIds#layout_remove_time_line layout_remove_time_line}. */
public final class LayoutRemoveTimeLineBinding implements ViewBinding {
  /**
   * This is the argument bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The identifier {@code temp_space} from {@link unnamed.ViewIds#temp_space}}. */
  @NonNull
  public final View tempSpace;

  /** The identifier {@code time_line} from {@link unnamed.ViewIds#time_line}}. */
  @NonNull
  public final ImageView timeLine;

  /** The identifier {@code timeline_layout} from {@link unnamed.ViewIds#timeline_layout}}. */
  @NonNull
  public final FrameLayout timelineLayout;

  /** The identifier {@code tumb_list_view} from {@link unnamed.ViewIds#tumb_list_view}}. */
  @NonNull
  public final TumbScorllView tumbListView;

  /** The identifier {@code video_edit_frame_layout} from {@link
      unnamed.ViewIds#video_edit_frame_layout}}. */
  @NonNull
  public final ImageView videoEditFrameLayout;

  @NonNull
  public static LayoutRemoveTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflate(inflater, null, false), which returns a detached root without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflation return the layout's root rather than the parent;
    // attaching is handled by hand below.
    View view = inflater.inflate(LayoutIds.layout_remove_time_line, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor is private, and bind calls it only after all five lookups succeed, so no field
   * is null.
   */
  private LayoutRemoveTimeLineBinding(@NonNull LinearLayout rootView, @NonNull View tempSpace,
      @NonNull ImageView timeLine, @NonNull FrameLayout timelineLayout,
      @NonNull TumbScorllView tumbListView, @NonNull ImageView videoEditFrameLayout) {
    this.rootView = rootView;
    this.tempSpace = tempSpace;
    this.timeLine = timeLine;
    this.timelineLayout = timelineLayout;
    this.tumbListView = tumbListView;
    this.videoEditFrameLayout = videoEditFrameLayout;
  }

  @NonNull
  public static LayoutRemoveTimeLineBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.temp_space;
      // Typed as plain View, this lookup accepts any widget with the temp_space id.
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
      // The lookup is inferred as TumbScorllView, so a child of another class with this id throws
      // ClassCastException here instead of being reported as missing.
      TumbScorllView tumbListView = ViewBindings.findChildViewById(rootView, id);
      if (tumbListView == null) {
        break missingId;
      }

      id = ViewIds.video_edit_frame_layout;
      ImageView videoEditFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditFrameLayout == null) {
        break missingId;
      }

      // The tree's root must be a LinearLayout, or this cast throws ClassCastException after all
      // the lookups.
      return new LayoutRemoveTimeLineBinding((LinearLayout) rootView, tempSpace, timeLine,
          timelineLayout, tumbListView, videoEditFrameLayout);
    }
    // If both time_line and tumb_list_view are missing, id stops at ViewIds.time_line, so only
    // "<package>:id/time_line" is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
