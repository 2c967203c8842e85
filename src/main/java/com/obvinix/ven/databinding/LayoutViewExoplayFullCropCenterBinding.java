/*
 * Binds the full crop-centre player layout: a FrameLayout root holding one media3 PlayerView. It
 * mirrors the fixed-height binding step for step, and only the layout resource passed to the
 * inflater differs.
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

public final class LayoutViewExoplayFullCropCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playView;

  private LayoutViewExoplayFullCropCenterBinding(@NonNull FrameLayout rootView,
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
  public static LayoutViewExoplayFullCropCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewExoplayFullCropCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this layout id separates it from the fixed-height binding. The player view is looked up
    // by the same playView id.
    View root = inflater.inflate(LayoutIds.layout_view_exoplay_full_crop_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewExoplayFullCropCenterBinding bind(@NonNull View rootView) {
    // Stored before the lookup, so the error path below can name it if the view is absent.
    int id = ViewIds.playView;
    PlayerView playView = ViewBindings.findChildViewById(rootView, id);
    // A missing player ends binding at once with an exception naming the id. No binding with a
    // null field is ever returned.
    if (playView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The FrameLayout cast applies to the root passed to bind, so binding a tree with another root
    // class fails here.
    return new LayoutViewExoplayFullCropCenterBinding((FrameLayout) rootView, playView);
  }
}
