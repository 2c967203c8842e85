/*
 * Binds the layout_audio_time_line tree: a LinearLayout root with six required children, namely
 * two FrameLayouts, two ImageViews, a plain View and an AudioTumbScorllView. inflate creates the
 * root, either detached or added to the parent by hand, and passes it to bind. bind resolves the
 * ids in the order the fields are declared and returns a binding only when all six are found. The
 * first absent id stops the search and is named in the text of a NullPointerException.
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

import com.obvinix.ven.ui.aihuman.view.AudioTumbScorllView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** A view binding for {@link unnamed.LayoutIds#layout_audio_time_line layout_audio_time_line}. */
public final class LayoutAudioTimeLineBinding implements ViewBinding {
  /**
   * This holds the argument bind was called with, cast to LinearLayout; getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The identifier {@code layout_bomm} from {@link unnamed.ViewIds#layout_bomm}}. */
  @NonNull
  public final FrameLayout layoutBomm;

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
  public final AudioTumbScorllView tumbListView;

  /** The identifier {@code video_edit_frame_layout} from {@link
      unnamed.ViewIds#video_edit_frame_layout}}. */
  @NonNull
  public final ImageView videoEditFrameLayout;

  @NonNull
  public static LayoutAudioTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): the caller gets an unattached root whose
    // layout_* attributes were not applied against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root itself, which bind needs;
    // attaching happens separately below.
    View view = inflater.inflate(LayoutIds.layout_audio_time_line, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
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
   * The constructor is private, so bind is the only way to create an instance, and it guarantees
   * that all six fields are non-null.
   */
  private LayoutAudioTimeLineBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutBomm, @NonNull View tempSpace, @NonNull ImageView timeLine,
      @NonNull FrameLayout timelineLayout, @NonNull AudioTumbScorllView tumbListView,
      @NonNull ImageView videoEditFrameLayout) {
    this.rootView = rootView;
    this.layoutBomm = layoutBomm;
    this.tempSpace = tempSpace;
    this.timeLine = timeLine;
    this.timelineLayout = timelineLayout;
    this.tumbListView = tumbListView;
    this.videoEditFrameLayout = videoEditFrameLayout;
  }

  @NonNull
  public static LayoutAudioTimeLineBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.layout_bomm;
      FrameLayout layoutBomm = ViewBindings.findChildViewById(rootView, id);
      if (layoutBomm == null) {
        break missingId;
      }

      id = ViewIds.temp_space;
      // tempSpace is typed as plain View, so any widget carrying the temp_space id passes this
      // lookup.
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
      // The generic lookup infers AudioTumbScorllView here, so a child of a different class with
      // this id fails with ClassCastException at the assignment instead of being reported as
      // missing.
      AudioTumbScorllView tumbListView = ViewBindings.findChildViewById(rootView, id);
      if (tumbListView == null) {
        break missingId;
      }

      id = ViewIds.video_edit_frame_layout;
      ImageView videoEditFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditFrameLayout == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, after every
      // child lookup has succeeded.
      return new LayoutAudioTimeLineBinding((LinearLayout) rootView, layoutBomm, tempSpace,
          timeLine, timelineLayout, tumbListView, videoEditFrameLayout);
    }
    // For a tree that lacks timeline_layout, id was last set to ViewIds.timeline_layout, so the
    // message names "<package>:id/timeline_layout" and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
