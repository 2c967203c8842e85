/*
 * Wraps an inflated item_grade_star tree: a FrameLayout root plus the required iv_star and ll_star
 * children. Either inflate overload inflates the layout detached and hands its root to bind. bind
 * looks up iv_star and then ll_star, and either builds the binding or throws with the resource
 * name of the first missing id.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** A view binding for {@link unnamed.LayoutIds#item_grade_star item_grade_star}. */
public final class ItemGradeStarBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to FrameLayout, and it is what getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  /** The identifier {@code iv_star} from {@link unnamed.ViewIds#iv_star}}. */
  @NonNull
  public final AppCompatImageView ivStar;

  /** The identifier {@code ll_star} from {@link unnamed.ViewIds#ll_star}}. */
  @NonNull
  public final LinearLayoutCompat llStar;

  @NonNull
  public static ItemGradeStarBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent and no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGradeStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the item root rather than the parent, while a
    // non-null parent still supplies the LayoutParams for it.
    View view = inflater.inflate(LayoutIds.item_grade_star, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent; a null one throws NullPointerException here.
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor is reached only from bind after both lookups succeed.
   */
  private ItemGradeStarBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivStar,
      @NonNull LinearLayoutCompat llStar) {
    this.rootView = rootView;
    this.ivStar = ivStar;
    this.llStar = llStar;
  }

  @NonNull
  public static ItemGradeStarBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.iv_star;
      AppCompatImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = ViewIds.ll_star;
      LinearLayoutCompat llStar = ViewBindings.findChildViewById(rootView, id);
      if (llStar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails at this cast with ClassCastException.
      return new ItemGradeStarBinding((FrameLayout) rootView, ivStar, llStar);
    }
    // When iv_star is present but ll_star is not, id equals ViewIds.ll_star, and the message ends
    // with that entry's "<package>:id/ll_star" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
