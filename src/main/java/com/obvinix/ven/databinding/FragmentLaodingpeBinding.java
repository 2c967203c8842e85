/*
 * Gives typed access to the fragment_laodingpe layout: a LinearLayout root holding preview images,
 * a CardView, a ProgressBar, loading and title texts, and the state2Layout container. Callers get
 * an instance through inflate, which builds the tree and delegates to bind, or by calling bind
 * directly on a root they already have. bind resolves all nine children before constructing
 * anything, so a returned instance never holds a null field.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class FragmentLaodingpeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bigPreView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final ProgressBar customProgressBar;

  @NonNull
  public final FrameLayout imgLayout;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ImageView playimg;

  /**
   * state2Layout is a LinearLayout nested inside the LinearLayout root, and bind looks it up like
   * any other child instead of taking it from the root.
   */
  @NonNull
  public final LinearLayout state2Layout;

  @NonNull
  public final TextView titleText;

  private FragmentLaodingpeBinding(@NonNull LinearLayout rootView, @NonNull ImageView bigPreView,
      @NonNull CardView cardLayout, @NonNull ProgressBar customProgressBar,
      @NonNull FrameLayout imgLayout, @NonNull ImageView loadingIcon,
      @NonNull TextView loadingText, @NonNull ImageView playimg,
      @NonNull LinearLayout state2Layout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bigPreView = bigPreView;
    this.cardLayout = cardLayout;
    this.customProgressBar = customProgressBar;
    this.imgLayout = imgLayout;
    this.loadingIcon = loadingIcon;
    this.loadingText = loadingText;
    this.playimg = playimg;
    this.state2Layout = state2Layout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaodingpeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaodingpeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent in place of the layout root; addView below
    // does the attaching when requested.
    View root = inflater.inflate(LayoutIds.fragment_laodingpe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaodingpeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block doubles as the error path. Every failed lookup breaks out with id still
    // holding the ID just tried, so only the first absent view among the nine is reported.
    missingId: {
      id = ViewIds.big_pre_view;
      ImageView bigPreView = ViewBindings.findChildViewById(rootView, id);
      if (bigPreView == null) {
        break missingId;
      }

      id = ViewIds.card_layout;
      CardView cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = ViewIds.customProgressBar;
      ProgressBar customProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (customProgressBar == null) {
        break missingId;
      }

      id = ViewIds.img_layout;
      FrameLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      id = ViewIds.loading_icon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = ViewIds.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = ViewIds.playimg;
      ImageView playimg = ViewBindings.findChildViewById(rootView, id);
      if (playimg == null) {
        break missingId;
      }

      id = ViewIds.state2_layout;
      LinearLayout state2Layout = ViewBindings.findChildViewById(rootView, id);
      if (state2Layout == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found, so a wrong root type
      // shows up as ClassCastException rather than a missing-view message.
      return new FragmentLaodingpeBinding((LinearLayout) rootView, bigPreView, cardLayout,
          customProgressBar, imgLayout, loadingIcon, loadingText, playimg, state2Layout, titleText
      );
    }
    // getResourceName converts the numeric ID back to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
