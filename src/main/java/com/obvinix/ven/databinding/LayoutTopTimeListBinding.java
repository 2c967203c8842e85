/*
 * Binds a FrameLayout-rooted layout holding a single BannerViewPager. inflate builds the tree
 * without attaching it, optionally adds it to a parent, and passes it to bind, which checks for
 * the pager before the binding exists.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zhpan.bannerview.BannerViewPager;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class LayoutTopTimeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerViewPager newFunPager;

  private LayoutTopTimeListBinding(@NonNull FrameLayout rootView,
      @NonNull BannerViewPager newFunPager) {
    this.rootView = rootView;
    this.newFunPager = newFunPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopTimeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopTimeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_top_time_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopTimeListBinding bind(@NonNull View rootView) {
    // With one required view there is no block to break out of, so the check and the throw are
    // inline.
    int id = ViewIds.new_fun_pager;
    BannerViewPager newFunPager = ViewBindings.findChildViewById(rootView, id);
    if (newFunPager == null) {
      // Resolves the numeric id to its full resource name, so the failure names the view instead
      // of printing a raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the inflated root to be a FrameLayout, not merely to contain the pager.
    return new LayoutTopTimeListBinding((FrameLayout) rootView, newFunPager);
  }
}
