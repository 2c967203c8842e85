/*
 * Wraps the fliter_item_main layout, whose FrameLayout root holds one required RecyclerView found
 * by ViewIds.sticker_recyclerView. inflate builds the tree and calls bind. bind either returns the
 * root and RecyclerView together or throws a NullPointerException naming the missing ID.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class FliterItemMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView stickerRecyclerView;

  private FliterItemMainBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView stickerRecyclerView) {
    this.rootView = rootView;
    this.stickerRecyclerView = stickerRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FliterItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FliterItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. It is attached separately so that the
    // returned root stays the inflated FrameLayout.
    View root = inflater.inflate(LayoutIds.fliter_item_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FliterItemMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.sticker_recyclerView;
      RecyclerView stickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new FliterItemMainBinding((FrameLayout) rootView, stickerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
