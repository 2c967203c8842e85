/*
 * Binds layout_removeview_layout, a ConstraintLayout root with a single required RemoveView under
 * the removbe_view id. inflate creates the root and bind confirms the child. bind then returns the
 * binding or throws a NullPointerException that names the missing id.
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

import com.obvinix.ven.ui.removewatermark.views.RemoveView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/** A view binding for {@link unnamed.LayoutIds#layout_removeview_layout layout_removeview_layout}. */
public final class LayoutRemoveviewLayoutBinding implements ViewBinding {
  /**
   * This is the view bind was given, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** The identifier {@code removbe_view} from {@link unnamed.ViewIds#removbe_view}}. */
  @NonNull
  public final RemoveView removbeView;

  @NonNull
  public static LayoutRemoveviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller gets back a root with no parent and unapplied layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the ConstraintLayout root, which bind needs as its
    // argument.
    View view = inflater.inflate(LayoutIds.layout_removeview_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null one throws NullPointerException
      // here.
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
   * Only bind constructs instances, and only once removbeView was found, so both fields are always
   * set.
   */
  private LayoutRemoveviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RemoveView removbeView) {
    this.rootView = rootView;
    this.removbeView = removbeView;
  }

  @NonNull
  public static LayoutRemoveviewLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.removbe_view;
      // A child with this id that is not a RemoveView throws ClassCastException at the assignment,
      // not the missing-view error.
      RemoveView removbeView = ViewBindings.findChildViewById(rootView, id);
      if (removbeView == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException at this cast.
      return new LayoutRemoveviewLayoutBinding((ConstraintLayout) rootView, removbeView);
    }
    // id can only be ViewIds.removbe_view here, so the message always ends with
    // "<package>:id/removbe_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
