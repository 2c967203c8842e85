/*
 * Gives typed access to the views of the dialog_loading layout: a FrameLayout root and the
 * CircularProgressBar inside it. Either inflate overload creates the tree and hands it to bind,
 * which is the only method that looks up child views and builds an instance. bind can also be
 * called directly on a tree inflated elsewhere, and the fields are final and set once by the
 * private constructor.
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

import com.obvinix.base.widget.progress.CircularProgressBar;

import unnamed.b14;
import unnamed.t04;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressBar commonLoadingPb;

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without adding
    // the view; addView does that afterwards, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(b14.dialog_loading, parent, false);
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

  private DialogLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressBar commonLoadingPb) {
    this.rootView = rootView;
    this.commonLoadingPb = commonLoadingPb;
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = t04.common_loading_pb;
      CircularProgressBar commonLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (commonLoadingPb == null) {
        break missingId;
      }

      return new DialogLoadingBinding((FrameLayout) rootView, commonLoadingPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
