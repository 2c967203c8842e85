/*
 * Wraps an inflated item_custom_layout tree in one object that holds its LinearLayout root and
 * five required children, so callers read fields instead of repeating view lookups. Both inflate
 * overloads end in bind. bind looks each child up by id in a fixed order and builds the object
 * only when all five are found; otherwise it throws, naming the first id that was absent.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.common.customviews.BannerVideoPreViewTexture;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** A view binding for {@link unnamed.LayoutIds#item_custom_layout item_custom_layout}. */
public final class ItemCustomLayoutBinding implements ViewBinding {
  /**
   * This is the same view that bind received, already cast to LinearLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The identifier {@code crad_view} from {@link unnamed.ViewIds#crad_view}}. */
  @NonNull
  public final CardView cradView;

  /** The identifier {@code guide_videp_view} from {@link unnamed.ViewIds#guide_videp_view}}. */
  @NonNull
  public final ImageView guideVidepView;

  /** The identifier {@code playview} from {@link unnamed.ViewIds#playview}}. */
  @NonNull
  public final BannerVideoPreViewTexture playview;

  /** The identifier {@code templename} from {@link unnamed.ViewIds#templename}}. */
  @NonNull
  public final TextView templename;

  /** The identifier {@code voice_icon} from {@link unnamed.ViewIds#voice_icon}}. */
  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public static ItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no parent to build LayoutParams from,
    // and the returned view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the call returns the layout's own root rather than the
    // parent; the parent still supplies the LayoutParams type, and attaching is done by hand
    // below.
    View view = inflater.inflate(LayoutIds.item_custom_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true reaches this call and throws
      // NullPointerException.
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor is private and bind is its only caller, passing views it has already
   * null-checked, so every field of a built binding is non-null.
   */
  private ItemCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView cradView,
      @NonNull ImageView guideVidepView, @NonNull BannerVideoPreViewTexture playview,
      @NonNull TextView templename, @NonNull ImageView voiceIcon) {
    this.rootView = rootView;
    this.cradView = cradView;
    this.guideVidepView = guideVidepView;
    this.playview = playview;
    this.templename = templename;
    this.voiceIcon = voiceIcon;
  }

  @NonNull
  public static ItemCustomLayoutBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.crad_view;
      // findChildViewById searches below rootView, not rootView itself, and yields null when no
      // descendant carries the id.
      CardView cradView = ViewBindings.findChildViewById(rootView, id);
      if (cradView == null) {
        break missingId;
      }

      id = ViewIds.guide_videp_view;
      ImageView guideVidepView = ViewBindings.findChildViewById(rootView, id);
      if (guideVidepView == null) {
        break missingId;
      }

      id = ViewIds.playview;
      BannerVideoPreViewTexture playview = ViewBindings.findChildViewById(rootView, id);
      if (playview == null) {
        break missingId;
      }

      id = ViewIds.templename;
      TextView templename = ViewBindings.findChildViewById(rootView, id);
      if (templename == null) {
        break missingId;
      }

      id = ViewIds.voice_icon;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      // If the tree's root is not a LinearLayout, this cast throws ClassCastException even though
      // all five children were found.
      return new ItemCustomLayoutBinding((LinearLayout) rootView, cradView, guideVidepView,
          playview, templename, voiceIcon);
    }
    // id still holds the lookup that failed, so a tree missing both playview and voice_icon
    // reports playview, the earlier one, as something like "<package>:id/playview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
