/*
 * Binds the item_custom_image_layout views: a FrameLayout root, the CardView field cradView and
 * the ImageView field iamgeView. inflate builds the tree from LayoutIds.item_custom_image_layout
 * and calls bind. bind returns an instance only when both children are found and otherwise throws
 * with the missing ID's name.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class ItemCustomImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cradView;

  @NonNull
  public final ImageView iamgeView;

  private ItemCustomImageLayoutBinding(@NonNull FrameLayout rootView, @NonNull CardView cradView,
      @NonNull ImageView iamgeView) {
    this.rootView = rootView;
    this.cradView = cradView;
    this.iamgeView = iamgeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens in the addView
    // below so that root stays the item's own view.
    View root = inflater.inflate(LayoutIds.item_custom_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, crad_view then iamge_view, so the exception after the block
    // names whichever one was absent first.
    missingId: {
      id = ViewIds.crad_view;
      CardView cradView = ViewBindings.findChildViewById(rootView, id);
      if (cradView == null) {
        break missingId;
      }

      id = ViewIds.iamge_view;
      ImageView iamgeView = ViewBindings.findChildViewById(rootView, id);
      if (iamgeView == null) {
        break missingId;
      }

      // Both children were found at this point, but the root cast still throws ClassCastException
      // if the layout root is not a FrameLayout.
      return new ItemCustomImageLayoutBinding((FrameLayout) rootView, cradView, iamgeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
