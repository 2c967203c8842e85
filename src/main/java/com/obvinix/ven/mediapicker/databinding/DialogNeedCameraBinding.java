/*
 * Wraps the dialog_need_camera layout so callers get its FrameLayout root and its two TextViews as
 * typed fields instead of looking them up by id. Either inflate overload builds the view tree and
 * passes it to bind. bind resolves both children and calls the private constructor only when both
 * are present, so a returned binding never holds a null field. Code that already has the inflated
 * view calls bind directly.
 */
package com.obvinix.ven.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.mediapicker.R;

public final class DialogNeedCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tipsContentText;

  @NonNull
  public final TextView yes;

  private DialogNeedCameraBinding(@NonNull FrameLayout rootView, @NonNull TextView tipsContentText,
      @NonNull TextView yes) {
    this.rootView = rootView;
    this.tipsContentText = tipsContentText;
    this.yes = yes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNeedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the view is added afterwards only on request.
   * Passing attachToParent true with a null parent therefore fails at addView.
   */
  @NonNull
  public static DialogNeedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_need_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNeedCameraBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a miss breaks out of this block and the exception names that
    // view. For example, if only yes is absent, id is R.id.yes when the break happens.
    missingId: {
      id = R.id.tips_content_text;
      TextView tipsContentText = ViewBindings.findChildViewById(rootView, id);
      if (tipsContentText == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      return new DialogNeedCameraBinding((FrameLayout) rootView, tipsContentText, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
