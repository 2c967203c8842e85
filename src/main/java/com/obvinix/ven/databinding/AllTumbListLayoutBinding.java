/*
 * Holds a LinearLayout root and its TumbListView child, looked up under the id main_video_track
 * and exposed as mainVideoTrack. Inflation through either inflate overload always finishes in
 * bind, which does the lookup and builds the instance through the private constructor. The parent,
 * if any, only affects layout parameters and optional attachment; it is not stored.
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

import com.obvinix.ven.ui.videoenhance.view.customview.TumbListView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class AllTumbListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TumbListView mainVideoTrack;

  @NonNull
  public static AllTumbListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllTumbListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens through addView only when requested, so
    // the caller must supply a non-null parent in that case.
    View root = inflater.inflate(LayoutIds.all_tumb_list_layout, parent, false);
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

  private AllTumbListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TumbListView mainVideoTrack) {
    this.rootView = rootView;
    this.mainVideoTrack = mainVideoTrack;
  }

  @NonNull
  public static AllTumbListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = ViewIds.main_video_track;
      TumbListView mainVideoTrack = ViewBindings.findChildViewById(rootView, id);
      // A null result ends the labelled block early; the code after it turns the id still held in
      // id into a readable resource name for the exception.
      if (mainVideoTrack == null) {
        break missingId;
      }

      return new AllTumbListLayoutBinding((LinearLayout) rootView, mainVideoTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
