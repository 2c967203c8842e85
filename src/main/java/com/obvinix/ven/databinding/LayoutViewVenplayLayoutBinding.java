/*
 * Binds a preview player layout on a FrameLayout root: a VenRemoveBgGlView for playback, a play
 * button, start and end time labels, a SeekBar and the row that holds the time widgets. Both
 * inflate overloads end in bind, which finds all six views by id in one pass. It either returns a
 * fully populated binding or throws naming the first id it could not find.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.common.videoedit.removebg.VenRemoveBgGlView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class LayoutViewVenplayLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VenRemoveBgGlView playView;

  @NonNull
  public final ImageView previewPlayBtn;

  @NonNull
  public final TextView previewTimeEnd;

  @NonNull
  public final SeekBar previewTimeSeek;

  @NonNull
  public final TextView previewTimeStart;

  @NonNull
  public final LinearLayout timeLayout;

  private LayoutViewVenplayLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull VenRemoveBgGlView playView, @NonNull ImageView previewPlayBtn,
      @NonNull TextView previewTimeEnd, @NonNull SeekBar previewTimeSeek,
      @NonNull TextView previewTimeStart, @NonNull LinearLayout timeLayout) {
    this.rootView = rootView;
    this.playView = playView;
    this.previewPlayBtn = previewPlayBtn;
    this.previewTimeEnd = previewTimeEnd;
    this.previewTimeSeek = previewTimeSeek;
    this.previewTimeStart = previewTimeStart;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewVenplayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent reaches addView on null and throws. With a parent and
   * false, the parent only provides layout params.
   */
  @NonNull
  public static LayoutViewVenplayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_view_venplay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order: playView, play button, end label, seek bar, start label, time row.
   * If the seek bar and the start label were both missing, only preview_time_seek would appear in
   * the error.
   */
  @NonNull
  public static LayoutViewVenplayLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // The same playView id resolves to a PlayerView in the exoplay bindings. Here the found view
      // must be a VenRemoveBgGlView, or the assignment's cast throws ClassCastException.
      id = ViewIds.playView;
      VenRemoveBgGlView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = ViewIds.preview_play_btn;
      ImageView previewPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayBtn == null) {
        break missingId;
      }

      id = ViewIds.preview_time_end;
      TextView previewTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeEnd == null) {
        break missingId;
      }

      id = ViewIds.preview_time_seek;
      SeekBar previewTimeSeek = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeSeek == null) {
        break missingId;
      }

      id = ViewIds.preview_time_start;
      TextView previewTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeStart == null) {
        break missingId;
      }

      id = ViewIds.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root itself must be a FrameLayout for this
      // cast.
      return new LayoutViewVenplayLayoutBinding((FrameLayout) rootView, playView, previewPlayBtn,
          previewTimeEnd, previewTimeSeek, previewTimeStart, timeLayout);
    }
    // Reached only through a break, so id still holds the constant that failed. Its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
