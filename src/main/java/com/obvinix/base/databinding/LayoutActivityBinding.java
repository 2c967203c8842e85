/*
 * Gives typed access to the layout_activity tree: a LinearLayout root, a View under the id
 * base_space and a FrameLayout under view_content. Both inflate overloads hand the new tree to
 * bind, which checks the children in a fixed order and either builds the immutable instance or
 * throws.
 */
package com.obvinix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.b14;
import unnamed.t04;

public final class LayoutActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot(); it is taken from the root rather than looked up.
   */
  @NonNull
  public final LinearLayout activityRootLayout;

  @NonNull
  public final View baseSpace;

  @NonNull
  public final FrameLayout viewContent;

  @NonNull
  public static LayoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(b14.layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private LayoutActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRootLayout, @NonNull View baseSpace,
      @NonNull FrameLayout viewContent) {
    this.rootView = rootView;
    this.activityRootLayout = activityRootLayout;
    this.baseSpace = baseSpace;
    this.viewContent = viewContent;
  }

  @NonNull
  public static LayoutActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException without reporting a missing id.
      LinearLayout activityRootLayout = (LinearLayout) rootView;

      // base_space is checked first: if both children are missing, the message names base_space
      // and view_content is never looked up.
      id = t04.base_space;
      View baseSpace = ViewBindings.findChildViewById(rootView, id);
      if (baseSpace == null) {
        break missingId;
      }

      id = t04.view_content;
      FrameLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      return new LayoutActivityBinding((LinearLayout) rootView, activityRootLayout, baseSpace,
          viewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
