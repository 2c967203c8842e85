/*
 * Gives typed access to a FrameLayout-rooted layout with a close AppCompatImageView, a banner
 * AppCompatImageView, a RecyclerView rvStar and a TextView tvTitle. It also exposes a dialog
 * field. bind looks up the four children in order, throws at the first one it cannot find, and
 * only then calls the private constructor. The inflate overloads add nothing beyond inflating,
 * optionally attaching, and delegating to bind.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class DialogGradeStarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  /**
   * dialog is the root view itself, not a separate child, so dialog and getRoot() return the same
   * FrameLayout object.
   */
  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final AppCompatImageView ivBanner;

  @NonNull
  public final RecyclerView rvStar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public static DialogGradeStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGradeStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. A non-null parent is
    // required when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(LayoutIds.dialog_grade_star, parent, false);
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

  private DialogGradeStarBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView close,
      @NonNull FrameLayout dialog, @NonNull AppCompatImageView ivBanner,
      @NonNull RecyclerView rvStar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.close = close;
    this.dialog = dialog;
    this.ivBanner = ivBanner;
    this.rvStar = rvStar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogGradeStarBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // Children are checked in the order close, iv_banner, rv_star, tv_title. If close and
      // tv_title are both absent, only close is reported.
      id = ViewIds.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // No lookup happens for dialog; the root is cast directly, so a root that is not a
      // FrameLayout throws ClassCastException here before iv_banner is checked.
      FrameLayout dialog = (FrameLayout) rootView;

      id = ViewIds.iv_banner;
      AppCompatImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = ViewIds.rv_star;
      RecyclerView rvStar = ViewBindings.findChildViewById(rootView, id);
      if (rvStar == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as dialog. Both fields therefore
      // always refer to one object.
      return new DialogGradeStarBinding((FrameLayout) rootView, close, dialog, ivBanner, rvStar,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the fixed prefix followed by the resource name of whichever of the
    // four ids failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
