/*
 * Wraps a layout whose root view is itself a TextView, so the same object serves as both the
 * binding root and the text field. Both inflate overloads inflate the layout detached from any
 * parent, optionally add it to the parent afterwards, and pass the result to bind, which casts the
 * root.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import unnamed.LayoutIds;

public final class TextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private TextviewBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned view as the inflated
    // root. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(LayoutIds.textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView, and rootView and text end
    // up as the same object.
    TextView text = (TextView) rootView;

    return new TextviewBinding((TextView) rootView, text);
  }
}
