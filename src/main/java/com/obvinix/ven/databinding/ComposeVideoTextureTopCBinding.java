/*
 * Gives typed access to a FrameLayout root that holds a media3 PlayerView under the id videoView.
 * Either inflate overload inflates the layout and forwards the root to bind. bind finds the
 * PlayerView, and construction only happens after that lookup succeeds. The private constructor
 * just stores the two views.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class ComposeVideoTextureTopCBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public static ComposeVideoTextureTopCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeVideoTextureTopCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The optional addView below does it instead, so a
    // null parent is fine only while attachToParent is false.
    View root = inflater.inflate(LayoutIds.compose_video_texture_top_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ComposeVideoTextureTopCBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @NonNull
  public static ComposeVideoTextureTopCBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = ViewIds.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      // On a failed lookup, control jumps past the return to the error path, where id still equals
      // ViewIds.videoView.
      if (videoView == null) {
        break missingId;
      }

      return new ComposeVideoTextureTopCBinding((FrameLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resource name of the first required id not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
