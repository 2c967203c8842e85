/*
 * Binds a ConstraintLayout root and five child views: three AppCompatTextViews for duration,
 * position and timer_space, an ImageButton for play and pause, and a media3 DefaultTimeBar. The
 * inflate overloads only inflate and optionally attach, then hand the root to bind. bind resolves
 * each child in a fixed order and stops at the first one that cannot be found, so the resulting
 * error always names a single id. Only after all five lookups succeed does the private constructor
 * store them, so every public field of a returned binding is non-null.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class CustomLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final AppCompatTextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final AppCompatTextView timerSpace;

  @NonNull
  public static CustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only shapes the layout parameters, and addView
    // attaches the root when asked. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(LayoutIds.custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private CustomLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView exoDuration, @NonNull ImageButton exoPlayPause,
      @NonNull AppCompatTextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull AppCompatTextView timerSpace) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.timerSpace = timerSpace;
  }

  @NonNull
  public static CustomLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // Lookups run in the order duration, play/pause, position, progress, timer_space. If both
      // exo_position and timer_space are absent, the message names exo_position because it is
      // checked first.
      id = ViewIds.exo_duration;
      AppCompatTextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      // Unlike the other four ids, this one comes from the media3 ui R class rather than ViewIds.
      // The layout must therefore use that library's exo_play_pause id for the lookup to succeed.
      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = ViewIds.exo_position;
      AppCompatTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = ViewIds.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = ViewIds.timer_space;
      AppCompatTextView timerSpace = ViewBindings.findChildViewById(rootView, id);
      if (timerSpace == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here even when all five children were found.
      return new CustomLayoutBinding((ConstraintLayout) rootView, exoDuration, exoPlayPause,
          exoPosition, exoProgress, timerSpace);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into the text
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
