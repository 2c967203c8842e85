/*
 * Gives typed access to the view_progress_dialog tree: a RelativeLayout root, also exposed as
 * rlContentView, holding a LoadingView and a TextView for the message. Both inflate overloads pass
 * the new tree to bind, which looks the two children up in order. It either builds the immutable
 * instance or throws naming the first id it could not find.
 */
package com.obvinix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.base.widget.progress.LoadingView;

import unnamed.b14;
import unnamed.t04;

public final class ViewProgressDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingView pbProgress;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root rather than by id.
   */
  @NonNull
  public final RelativeLayout rlContentView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public static ViewProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(b14.view_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  private ViewProgressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingView pbProgress, @NonNull RelativeLayout rlContentView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.rlContentView = rlContentView;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static ViewProgressDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = t04.pb_progress;
      LoadingView pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      // Cast only after pb_progress is found, so a tree missing it reports that id even if the
      // root is not a RelativeLayout; with the child present, a wrong root type throws
      // ClassCastException here.
      RelativeLayout rlContentView = (RelativeLayout) rootView;

      id = t04.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ViewProgressDialogBinding((RelativeLayout) rootView, pbProgress, rlContentView,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
