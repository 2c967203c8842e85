/*
 * Binds layout_compose_container_transparent through the same composeView and loadingContainer ids
 * under a FrameLayout root. inflate produces the root and passes it to bind, which requires both
 * children in that order. bind never checks which layout the root came from, so any FrameLayout
 * tree that contains both ids binds successfully.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/**
 * A view binding for {@link unnamed.LayoutIds#layout_compose_container_transparent layout_compose_container_transparent}.
 */
public final class LayoutComposeContainerTransparentBinding implements ViewBinding {
  /**
   * This keeps the FrameLayout that bind was given, and getRoot hands it back.
   */
  @NonNull
  private final FrameLayout rootView;

  /** The identifier {@code composeView} from {@link unnamed.ViewIds#composeView}}. */
  @NonNull
  public final ComposeView composeView;

  /** The identifier {@code loadingContainer} from {@link unnamed.ViewIds#loadingContainer}}. */
  @NonNull
  public final FragmentContainerView loadingContainer;

  @NonNull
  public static LayoutComposeContainerTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attachment, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComposeContainerTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so the result is always the inflated root; when a
    // parent is given, it only shapes the LayoutParams.
    View view = inflater.inflate(LayoutIds.layout_compose_container_transparent, parent, false);
    if (attachToParent) {
      // This path requires a non-null parent; with a null one, this call throws
      // NullPointerException.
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
   * The constructor is private, so instances exist only through bind and always carry both
   * children.
   */
  private LayoutComposeContainerTransparentBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView, @NonNull FragmentContainerView loadingContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.loadingContainer = loadingContainer;
  }

  @NonNull
  public static LayoutComposeContainerTransparentBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.composeView;
      // findChildViewById looks only below rootView; a root that itself had the composeView id
      // would still count as missing.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.loadingContainer;
      FragmentContainerView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutComposeContainerTransparentBinding((FrameLayout) rootView, composeView,
          loadingContainer);
    }
    // If composeView is missing, loadingContainer is never looked up, and the message names
    // "<package>:id/composeView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
