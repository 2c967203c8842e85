/*
 * Wraps a layout with a LinearLayout root and a single RemoveTumbListView child, exposed as
 * mainVideoTrack. The one-argument inflate delegates with no parent, the three-argument inflate
 * inflates and optionally attaches, and both then rely on bind. bind looks up the child by id and
 * either returns a new binding or throws, so a returned binding never holds a null view.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.ui.removewatermark.views.RemoveTumbListView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class AllRemoveTumbListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RemoveTumbListView mainVideoTrack;

  @NonNull
  public static AllRemoveTumbListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllRemoveTumbListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the root reaches bind
    // whether or not it was attached. It also means a null parent combined with attachToParent
    // true throws at addView.
    View root = inflater.inflate(LayoutIds.all_remove_tumb_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private AllRemoveTumbListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RemoveTumbListView mainVideoTrack) {
    this.rootView = rootView;
    this.mainVideoTrack = mainVideoTrack;
  }

  @NonNull
  public static AllRemoveTumbListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = ViewIds.main_video_track;
      RemoveTumbListView mainVideoTrack = ViewBindings.findChildViewById(rootView, id);
      if (mainVideoTrack == null) {
        break missingId;
      }

      return new AllRemoveTumbListLayoutBinding((LinearLayout) rootView, mainVideoTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id that failed, for example the resource name of
    // ViewIds.main_video_track when no RemoveTumbListView with that id is found under rootView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
