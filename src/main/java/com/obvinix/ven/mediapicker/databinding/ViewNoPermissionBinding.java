/*
 * Binds the view_no_permission layout, a LinearLayout holding the changeSetting and tvNoPermission
 * TextViews. Besides being inflated on its own, this layout's bind is also called by
 * ItemMediaBinding.bind on an included copy. So bind must work on a root found inside another
 * layout, and any failure here surfaces from that caller.
 */
package com.obvinix.ven.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.mediapicker.R;

public final class ViewNoPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeSetting;

  @NonNull
  public final TextView tvNoPermission;

  private ViewNoPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView changeSetting,
      @NonNull TextView tvNoPermission) {
    this.rootView = rootView;
    this.changeSetting = changeSetting;
    this.tvNoPermission = tvNoPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only when attachToParent is true; a null parent with true fails at
   * addView.
   */
  @NonNull
  public static ViewNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order. If both views are absent, only changeSetting is named,
      // because the block is left at the first miss.
      id = R.id.changeSetting;
      TextView changeSetting = ViewBindings.findChildViewById(rootView, id);
      if (changeSetting == null) {
        break missingId;
      }

      id = R.id.tvNoPermission;
      TextView tvNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPermission == null) {
        break missingId;
      }

      // When reached through ItemMediaBinding, the included root must itself be a LinearLayout, or
      // this cast throws ClassCastException.
      return new ViewNoPermissionBinding((LinearLayout) rootView, changeSetting, tvNoPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
