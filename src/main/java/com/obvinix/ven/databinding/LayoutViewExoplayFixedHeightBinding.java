/*
 * Binds a fixed-height player layout: a FrameLayout root around one media3 PlayerView. inflate and
 * bind share the same check as the other bindings, so an instance exists only when the player view
 * was found.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class LayoutViewExoplayFixedHeightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playView;

  private LayoutViewExoplayFixedHeightBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView playView) {
    this.rootView = rootView;
    this.playView = playView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewExoplayFixedHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewExoplayFixedHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attachment happens in the next step,
    // and only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_view_exoplay_fixed_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewExoplayFixedHeightBinding bind(@NonNull View rootView) {
    // playView is the same id constant that the crop-centre and venplay bindings use. The class of
    // the view found decides whether this assignment succeeds.
    int id = ViewIds.playView;
    PlayerView playView = ViewBindings.findChildViewById(rootView, id);
    if (playView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a FrameLayout, even when the player view was
    // found.
    return new LayoutViewExoplayFixedHeightBinding((FrameLayout) rootView, playView);
  }
}
