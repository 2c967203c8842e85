/*
 * Gives typed access to a layout whose root is a LinearLayout holding one AudioTumbListView,
 * exposed as mainVideoTrack. Both inflate overloads end in bind, and bind is the only way to get
 * an instance because the constructor is private. An already inflated view can also be passed
 * straight to bind, which checks that the required child exists before building the object.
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

import com.obvinix.ven.ui.aihuman.view.AudioTumbListView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class AllAudioTumbListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioTumbListView mainVideoTrack;

  @NonNull
  public static AllAudioTumbListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllAudioTumbListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.all_audio_tumb_list_layout, parent, false);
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

  private AllAudioTumbListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AudioTumbListView mainVideoTrack) {
    this.rootView = rootView;
    this.mainVideoTrack = mainVideoTrack;
  }

  @NonNull
  public static AllAudioTumbListLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = ViewIds.main_video_track;
      AudioTumbListView mainVideoTrack = ViewBindings.findChildViewById(rootView, id);
      if (mainVideoTrack == null) {
        break missingId;
      }

      // This cast assumes the layout root is a LinearLayout; a root of another type throws
      // ClassCastException here instead of reaching the constructor.
      return new AllAudioTumbListLayoutBinding((LinearLayout) rootView, mainVideoTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
