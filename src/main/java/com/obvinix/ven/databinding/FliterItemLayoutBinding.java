/*
 * Binds the fliter_item_layout views to final fields: filterText, the two ImageViews, the
 * ProgressBar, and the root FrameLayout exposed a second time as itemMystickerLayout. inflate
 * creates the tree from LayoutIds.fliter_item_layout and passes its root to bind. bind either
 * returns an instance with every field set or throws, naming the first absent view.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class FliterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final FrameLayout itemMystickerLayout;

  @NonNull
  public final ImageView ivStickerBg;

  @NonNull
  public final ImageView stickerImg;

  @NonNull
  public final ProgressBar stickerProgressLoading;

  private FliterItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView filterText,
      @NonNull FrameLayout itemMystickerLayout, @NonNull ImageView ivStickerBg,
      @NonNull ImageView stickerImg, @NonNull ProgressBar stickerProgressLoading) {
    this.rootView = rootView;
    this.filterText = filterText;
    this.itemMystickerLayout = itemMystickerLayout;
    this.ivStickerBg = ivStickerBg;
    this.stickerImg = stickerImg;
    this.stickerProgressLoading = stickerProgressLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FliterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the inflated root carries no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FliterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so its return value is the item's root rather than the
    // parent. Attaching, if asked for, happens afterwards.
    View root = inflater.inflate(LayoutIds.fliter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FliterItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup so the fallthrough below can report which one failed. The
    // order checked is filter_text, iv_sticker_bg, sticker_img, sticker_progress_loading.
    missingId: {
      id = ViewIds.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // The root itself is reused here, so this field and getRoot() return the same FrameLayout;
      // this cast does not change id.
      FrameLayout itemMystickerLayout = (FrameLayout) rootView;

      id = ViewIds.iv_sticker_bg;
      ImageView ivStickerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerBg == null) {
        break missingId;
      }

      id = ViewIds.sticker_img;
      ImageView stickerImg = ViewBindings.findChildViewById(rootView, id);
      if (stickerImg == null) {
        break missingId;
      }

      id = ViewIds.sticker_progress_loading;
      ProgressBar stickerProgressLoading = ViewBindings.findChildViewById(rootView, id);
      if (stickerProgressLoading == null) {
        break missingId;
      }

      return new FliterItemLayoutBinding((FrameLayout) rootView, filterText, itemMystickerLayout,
          ivStickerBg, stickerImg, stickerProgressLoading);
    }
    // Reached only via break; getResourceName turns the failing ID into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
