/*
 * Binds layout_compose_container, a FrameLayout root that holds a ComposeView and a
 * FragmentContainerView, both required. inflate always hands the new root to bind. bind resolves
 * composeView before loadingContainer and throws with the resource name of the first id it cannot
 * find.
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

/** A view binding for {@link unnamed.LayoutIds#layout_compose_container layout_compose_container}. */
public final class LayoutComposeContainerBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to FrameLayout, and getRoot returns it.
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
  public static LayoutComposeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, and its layout_* attributes were not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComposeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachment out of inflate makes this return the FrameLayout root instead of the
    // parent.
    View view = inflater.inflate(LayoutIds.layout_compose_container, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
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
   * The constructor is called only by bind once both children are found, so neither field is ever
   * null.
   */
  private LayoutComposeContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView, @NonNull FragmentContainerView loadingContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.loadingContainer = loadingContainer;
  }

  @NonNull
  public static LayoutComposeContainerBinding bind(@NonNull View rootView) {
    // Any missing child leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ViewIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.loadingContainer;
      // This lookup runs only after composeView was found; if both ids are missing, composeView is
      // the one reported.
      FragmentContainerView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new LayoutComposeContainerBinding((FrameLayout) rootView, composeView,
          loadingContainer);
    }
    // With loadingContainer absent, id equals ViewIds.loadingContainer, and the thrown text ends
    // with "<package>:id/loadingContainer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
