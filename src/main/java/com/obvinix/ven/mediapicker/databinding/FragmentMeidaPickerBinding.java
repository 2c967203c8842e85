/*
 * Binds the fragment_meida_picker layout, exposing its LinearLayout root and five child views as
 * typed, non-null fields. Both inflate overloads inflate R.layout.fragment_meida_picker and then
 * defer to bind, which is the only path to the private constructor. bind checks the children one
 * after another and stops at the first one that is missing. The result is either a fully populated
 * binding or an exception naming the missing view.
 */
package com.obvinix.ven.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.mediapicker.R;

public final class FragmentMeidaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dirArrow;

  @NonNull
  public final TextView dirName;

  @NonNull
  public final FragmentContainerView dirSelect;

  @NonNull
  public final RecyclerView mediaView;

  @NonNull
  public final LinearLayout switchDir;

  private FragmentMeidaPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView dirArrow,
      @NonNull TextView dirName, @NonNull FragmentContainerView dirSelect,
      @NonNull RecyclerView mediaView, @NonNull LinearLayout switchDir) {
    this.rootView = rootView;
    this.dirArrow = dirArrow;
    this.dirName = dirName;
    this.dirSelect = dirSelect;
    this.mediaView = mediaView;
    this.switchDir = switchDir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeidaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by hand after inflation, not by the inflater. Passing true with a
   * null parent fails at addView.
   */
  @NonNull
  public static FragmentMeidaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meida_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeidaPickerBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so it names the culprit when the block is left early.
    // If dirName is absent, id was just set to R.id.dirName, the message names it, and dirSelect,
    // mediaView and switchDir are never looked up.
    int id;
    missingId: {
      id = R.id.dirArrow;
      ImageView dirArrow = ViewBindings.findChildViewById(rootView, id);
      if (dirArrow == null) {
        break missingId;
      }

      id = R.id.dirName;
      TextView dirName = ViewBindings.findChildViewById(rootView, id);
      if (dirName == null) {
        break missingId;
      }

      id = R.id.dirSelect;
      // Only the container view is bound here; this binding does nothing with fragments placed in
      // it.
      FragmentContainerView dirSelect = ViewBindings.findChildViewById(rootView, id);
      if (dirSelect == null) {
        break missingId;
      }

      id = R.id.mediaView;
      RecyclerView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.switchDir;
      LinearLayout switchDir = ViewBindings.findChildViewById(rootView, id);
      if (switchDir == null) {
        break missingId;
      }

      return new FragmentMeidaPickerBinding((LinearLayout) rootView, dirArrow, dirName, dirSelect,
          mediaView, switchDir);
    }
    // getResourceName turns the numeric id back into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
