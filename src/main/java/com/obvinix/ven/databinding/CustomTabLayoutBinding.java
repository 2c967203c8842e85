/*
 * Exposes the single TextView of a LinearLayout-rooted layout as tabTitleText. Both inflate
 * overloads finish in bind, which finds the text view by the tab_title_text id and creates the
 * binding through the private constructor. If the view is absent, bind throws, so no instance
 * exists with a null tabTitleText.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class CustomTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabTitleText;

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attachment is done by addView below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.custom_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private CustomTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tabTitleText) {
    this.rootView = rootView;
    this.tabTitleText = tabTitleText;
  }

  @NonNull
  public static CustomTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = ViewIds.tab_title_text;
      TextView tabTitleText = ViewBindings.findChildViewById(rootView, id);
      // A null here skips the return; the error path below reports the name of tab_title_text.
      if (tabTitleText == null) {
        break missingId;
      }

      // Casting the root assumes a LinearLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new CustomTabLayoutBinding((LinearLayout) rootView, tabTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
