/*
 * Gives typed access to the fragment_meida_dir layout, a FrameLayout root holding the RecyclerView
 * dirList. inflate builds the tree and hands it to bind. bind looks dirList up below the root and
 * throws if it is absent, so a returned binding always has both fields set.
 */
package com.obvinix.ven.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.mediapicker.R;

public final class FragmentMeidaDirBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView dirList;

  private FragmentMeidaDirBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView dirList) {
    this.rootView = rootView;
    this.dirList = dirList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeidaDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with the parent but with attach false lets the parent supply layout params, while
   * the actual attaching stays under this method's attachToParent flag.
   */
  @NonNull
  public static FragmentMeidaDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meida_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeidaDirBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dirList;
      RecyclerView dirList = ViewBindings.findChildViewById(rootView, id);
      if (dirList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, even when
      // dirList was found.
      return new FragmentMeidaDirBinding((FrameLayout) rootView, dirList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
