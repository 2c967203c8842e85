/*
 * Binds the item_media_dir layout, exposing its ConstraintLayout root and five children as typed,
 * non-null fields. Both inflate overloads inflate R.layout.item_media_dir and then call bind. bind
 * looks each child up below the given root in a fixed order and only then builds the binding
 * through the private constructor. A missing child aborts the lookup with an exception that names
 * it.
 */
package com.obvinix.ven.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.mediapicker.R;

public final class ItemMediaDirBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dirInfo;

  @NonNull
  public final TextView dirName;

  @NonNull
  public final FrameLayout flItem;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView photoNumber;

  private ItemMediaDirBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout dirInfo,
      @NonNull TextView dirName, @NonNull FrameLayout flItem, @NonNull ImageView itemImage,
      @NonNull TextView photoNumber) {
    this.rootView = rootView;
    this.dirInfo = dirInfo;
    this.dirName = dirName;
    this.flItem = flItem;
    this.itemImage = itemImage;
    this.photoNumber = photoNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach false. The manual addView runs only when
   * attachToParent is true and then requires a non-null parent.
   */
  @NonNull
  public static ItemMediaDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaDirBinding bind(@NonNull View rootView) {
    // The lookup order decides which view a failure reports. If only photoNumber is missing, the
    // four earlier lookups succeed, id ends as R.id.photoNumber, the exception names it, and
    // nothing is constructed.
    int id;
    missingId: {
      id = R.id.dirInfo;
      LinearLayout dirInfo = ViewBindings.findChildViewById(rootView, id);
      if (dirInfo == null) {
        break missingId;
      }

      id = R.id.dirName;
      TextView dirName = ViewBindings.findChildViewById(rootView, id);
      if (dirName == null) {
        break missingId;
      }

      id = R.id.flItem;
      // flItem and itemImage share id names with item_media, but each lookup searches only below
      // this rootView, so it finds this layout's views.
      FrameLayout flItem = ViewBindings.findChildViewById(rootView, id);
      if (flItem == null) {
        break missingId;
      }

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.photoNumber;
      TextView photoNumber = ViewBindings.findChildViewById(rootView, id);
      if (photoNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ItemMediaDirBinding((ConstraintLayout) rootView, dirInfo, dirName, flItem,
          itemImage, photoNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
