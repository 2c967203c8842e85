/*
 * Binds layout_online_list, a FrameLayout root with one required BannerViewPager under the
 * new_fun_pager id. inflate inflates the layout without attaching and passes the root to bind,
 * which returns the binding or throws when the pager is absent.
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

/** A view binding for {@link unnamed.LayoutIds#layout_online_list layout_online_list}. */
public final class LayoutOnlineListBinding implements ViewBinding {
  /**
   * This holds the FrameLayout that bind was given, returned as-is by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /** The identifier {@code new_fun_pager} from {@link unnamed.ViewIds#new_fun_pager}}. */
  @NonNull
  public final BannerViewPager newFunPager;

  @NonNull
  public static LayoutOnlineListBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent, and its layout_* attributes were not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnlineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind requires.
    View view = inflater.inflate(LayoutIds.layout_online_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * bind is the only caller, so newFunPager is always non-null in a constructed binding.
   */
  private LayoutOnlineListBinding(@NonNull FrameLayout rootView,
      @NonNull BannerViewPager newFunPager) {
    this.rootView = rootView;
    this.newFunPager = newFunPager;
  }

  @NonNull
  public static LayoutOnlineListBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.new_fun_pager;
      // The search covers rootView's descendants only, and it returns null when none has this id.
      BannerViewPager newFunPager = ViewBindings.findChildViewById(rootView, id);
      if (newFunPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new LayoutOnlineListBinding((FrameLayout) rootView, newFunPager);
    }
    // With a single lookup, id can only be ViewIds.new_fun_pager, so the message ends with
    // "<package>:id/new_fun_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
