/*
 * Binds layout_draw_layout, a ConstraintLayout root whose single required child is a DarwView
 * under the ai_drwa_view id. inflate creates the root and bind confirms the child, then returns
 * the pair or throws with the missing id's resource name.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.ui.removewatermark.views.DarwView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** A view binding for {@link unnamed.LayoutIds#layout_draw_layout layout_draw_layout}. */
public final class LayoutDrawLayoutBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** The identifier {@code ai_drwa_view} from {@link unnamed.ViewIds#ai_drwa_view}}. */
  @NonNull
  public final DarwView aiDrwaView;

  @NonNull
  public static LayoutDrawLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned with no parent, so its layout_* attributes were not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the ConstraintLayout root, not the parent.
    View view = inflater.inflate(LayoutIds.layout_draw_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The constructor is reached only after bind has found aiDrwaView, so the field is never null.
   */
  private LayoutDrawLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DarwView aiDrwaView) {
    this.rootView = rootView;
    this.aiDrwaView = aiDrwaView;
  }

  @NonNull
  public static LayoutDrawLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.ai_drwa_view;
      // A descendant with this id that is not a DarwView throws ClassCastException at the
      // assignment rather than taking the missing-view path.
      DarwView aiDrwaView = ViewBindings.findChildViewById(rootView, id);
      if (aiDrwaView == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout fails here with ClassCastException.
      return new LayoutDrawLayoutBinding((ConstraintLayout) rootView, aiDrwaView);
    }
    // The only possible value of id here is ViewIds.ai_drwa_view, so the message always ends with
    // "<package>:id/ai_drwa_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
