/*
 * Wraps a FrameLayout root that contains one CompareView, exposed as compareView. Callers get an
 * instance from inflate, which inflates and may attach, or from bind on an existing view. In both
 * cases bind resolves the compare_view child by id and throws rather than return a binding with a
 * null field.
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

import com.obvinix.ven.common.customviews.CompareView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class ComposeCompareviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CompareView compareView;

  @NonNull
  public static ComposeCompareviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeCompareviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout parameters without
    // attaching it. addView then attaches it only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.compose_compareview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ComposeCompareviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CompareView compareView) {
    this.rootView = rootView;
    this.compareView = compareView;
  }

  @NonNull
  public static ComposeCompareviewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = ViewIds.compare_view;
      CompareView compareView = ViewBindings.findChildViewById(rootView, id);
      if (compareView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so getRoot returns exactly the view handed to
      // bind; a non-FrameLayout root throws ClassCastException here.
      return new ComposeCompareviewLayoutBinding((FrameLayout) rootView, compareView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if compare_view is absent, the message ends with that id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
