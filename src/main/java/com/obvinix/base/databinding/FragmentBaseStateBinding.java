/*
 * Gives typed access to the fragment_base_state layout, whose FrameLayout root holds another
 * FrameLayout exposed as fullContentLayout. Inflation always goes through bind, which looks up the
 * child and builds the instance, so both inflate overloads and direct bind calls fail the same way
 * when the layout lacks it.
 */
package com.obvinix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.b14;
import unnamed.t04;

public final class FragmentBaseStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fullContentLayout;

  @NonNull
  public static FragmentBaseStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(b14.fragment_base_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private FragmentBaseStateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fullContentLayout) {
    this.rootView = rootView;
    this.fullContentLayout = fullContentLayout;
  }

  @NonNull
  public static FragmentBaseStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = t04.full_content_layout;
      FrameLayout fullContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullContentLayout == null) {
        break missingId;
      }

      // The root is cast only after the child lookup succeeds, so a tree missing
      // full_content_layout reports that id, while a present child under a root that is not a
      // FrameLayout throws ClassCastException instead.
      return new FragmentBaseStateBinding((FrameLayout) rootView, fullContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
