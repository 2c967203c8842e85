/*
 * Binds the item_media layout: a ConstraintLayout holding a FrameLayout, an image, two TextViews
 * and an included no-permission block. The included block is first found as a plain View and then
 * wrapped by ViewNoPermissionBinding.bind, so callers reach its children through a nested binding
 * rather than through a raw View. inflate builds the tree and defers to bind. bind returns only
 * when every view is found, including the included block's own children.
 */
package com.obvinix.ven.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.mediapicker.R;

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flItem;

  @NonNull
  public final ViewNoPermissionBinding incNoPermission;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView timeText;

  private ItemMediaBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flItem,
      @NonNull ViewNoPermissionBinding incNoPermission, @NonNull ImageView itemImage,
      @NonNull TextView name, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.incNoPermission = incNoPermission;
    this.itemImage = itemImage;
    this.name = name;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the view is added to parent afterwards only when attachToParent
   * is true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flItem;
      FrameLayout flItem = ViewBindings.findChildViewById(rootView, id);
      if (flItem == null) {
        break missingId;
      }

      id = R.id.incNoPermission;
      // This lookup is typed as View because its concrete type is checked later, when
      // ViewNoPermissionBinding.bind casts it to LinearLayout.
      View incNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (incNoPermission == null) {
        break missingId;
      }
      // This call can throw on its own before itemImage, name and time_text are checked. If
      // changeSetting is missing inside the include, the message names changeSetting, not a view
      // of this layout.
      ViewNoPermissionBinding binding_incNoPermission = ViewNoPermissionBinding.bind(incNoPermission);

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The field is timeText while the resource id is time_text; the lookup uses the resource id.
      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The nested binding, not the raw included view, is what gets stored.
      return new ItemMediaBinding((ConstraintLayout) rootView, flItem, binding_incNoPermission,
          itemImage, name, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
