/*
 * Holds typed references to the views of the dialog_operate_prompt layout so callers can reach
 * them without repeated lookups. Both inflate methods build the tree from
 * LayoutIds.dialog_operate_prompt and pass its root to bind. bind resolves every child by its
 * ViewIds constant and either returns a fully populated instance or throws.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class DialogOperatePromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnOne;

  @NonNull
  public final AppCompatTextView btnOneTv;

  @NonNull
  public final LinearLayout btnTwo;

  @NonNull
  public final AppCompatTextView btnTwoTv;

  @NonNull
  public final AppCompatImageView close;

  /**
   * Refers to the same object as rootView, because bind casts the root into this field instead of
   * looking it up.
   */
  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final TextView promptDescribe;

  @NonNull
  public final TextView title;

  private DialogOperatePromptBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnOne,
      @NonNull AppCompatTextView btnOneTv, @NonNull LinearLayout btnTwo,
      @NonNull AppCompatTextView btnTwoTv, @NonNull AppCompatImageView close,
      @NonNull FrameLayout dialog, @NonNull TextView promptDescribe, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnOneTv = btnOneTv;
    this.btnTwo = btnTwo;
    this.btnTwoTv = btnTwoTv;
    this.close = close;
    this.dialog = dialog;
    this.promptDescribe = promptDescribe;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOperatePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOperatePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps root as the layout's own root view,
    // while a given parent still supplies layout params. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(LayoutIds.dialog_operate_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOperatePromptBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this block leaves id naming the
    // first absent view. The order checked is btn_one, btn_one_tv, btn_two, btn_two_tv, close,
    // prompt_describe, title.
    missingId: {
      id = ViewIds.btn_one;
      FrameLayout btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = ViewIds.btn_one_tv;
      AppCompatTextView btnOneTv = ViewBindings.findChildViewById(rootView, id);
      if (btnOneTv == null) {
        break missingId;
      }

      id = ViewIds.btn_two;
      LinearLayout btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = ViewIds.btn_two_tv;
      AppCompatTextView btnTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoTv == null) {
        break missingId;
      }

      id = ViewIds.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // There is no lookup and no update of id here: a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-view error.
      FrameLayout dialog = (FrameLayout) rootView;

      id = ViewIds.prompt_describe;
      TextView promptDescribe = ViewBindings.findChildViewById(rootView, id);
      if (promptDescribe == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogOperatePromptBinding((FrameLayout) rootView, btnOne, btnOneTv, btnTwo,
          btnTwoTv, close, dialog, promptDescribe, title);
    }
    // Reached only through a break; the resource name of the unmatched ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
