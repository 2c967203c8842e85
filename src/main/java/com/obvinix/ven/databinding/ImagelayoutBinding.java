/*
 * Binds the imagelayout layout, whose root is itself an ImageView, so getRoot() and image return
 * the same object. inflate creates the view and calls bind, which needs no child lookups.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import unnamed.LayoutIds;

public final class ImagelayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ImagelayoutBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.imagelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagelayoutBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null root is the only check, and it throws before
    // the casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This casts the root itself, so a root that is not an ImageView throws ClassCastException.
    ImageView image = (ImageView) rootView;
    return new ImagelayoutBinding((ImageView) rootView, image);
  }
}
