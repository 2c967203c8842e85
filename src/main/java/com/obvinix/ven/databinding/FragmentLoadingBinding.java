/*
 * Collects the fourteen child views of the fragment_loading layout into final fields on a
 * LinearLayout root, including the separate vipLayout and notVipLayout containers and the
 * laterTextBtn and subBtn texts. inflate builds the tree from LayoutIds.fragment_loading and
 * passes the root to bind, which looks up each child by its ViewIds constant in a fixed order. If
 * any child is absent, the lookups stop and a NullPointerException carrying that child's resource
 * name is thrown. Otherwise the private constructor stores all the views, and the instance does
 * not change after that.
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

public final class FragmentLoadingBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot(), which returns it typed as LinearLayout so
   * callers need no cast.
   */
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
  public final TextView laterTextBtn;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView loadingText2;

  @NonNull
  public final FrameLayout notVipLayout;

  @NonNull
  public final ImageView playimg;

  @NonNull
  public final LinearLayout state2Layout;

  @NonNull
  public final TextView subBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout vipLayout;

  /**
   * Private, so bind, which checks every view for null first, is the only way to create an
   * instance.
   */
  private FragmentLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView bigPreView,
      @NonNull CardView cardLayout, @NonNull ProgressBar customProgressBar,
      @NonNull FrameLayout imgLayout, @NonNull TextView laterTextBtn,
      @NonNull ImageView loadingIcon, @NonNull TextView loadingText,
      @NonNull TextView loadingText2, @NonNull FrameLayout notVipLayout,
      @NonNull ImageView playimg, @NonNull LinearLayout state2Layout, @NonNull TextView subBtn,
      @NonNull TextView titleText, @NonNull FrameLayout vipLayout) {
    this.rootView = rootView;
    this.bigPreView = bigPreView;
    this.cardLayout = cardLayout;
    this.customProgressBar = customProgressBar;
    this.imgLayout = imgLayout;
    this.laterTextBtn = laterTextBtn;
    this.loadingIcon = loadingIcon;
    this.loadingText = loadingText;
    this.loadingText2 = loadingText2;
    this.notVipLayout = notVipLayout;
    this.playimg = playimg;
    this.state2Layout = state2Layout;
    this.subBtn = subBtn;
    this.titleText = titleText;
    this.vipLayout = vipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root has no parent and no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards keeps root as the layout's
    // own root view. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched, so after a break it names exactly
    // the view that was missing. For example, if loading_text2 and sub_btn are both absent, only
    // loading_text2 is reported because it is checked first.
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

      id = ViewIds.later_text_btn;
      TextView laterTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (laterTextBtn == null) {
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

      id = ViewIds.loading_text2;
      TextView loadingText2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingText2 == null) {
        break missingId;
      }

      // notVipLayout and vipLayout are both required; bind fails if the layout lacks either one.
      id = ViewIds.not_vip_layout;
      FrameLayout notVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (notVipLayout == null) {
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

      id = ViewIds.sub_btn;
      TextView subBtn = ViewBindings.findChildViewById(rootView, id);
      if (subBtn == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.vip_layout;
      FrameLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The root cast assumes a LinearLayout root
      // and throws ClassCastException otherwise.
      return new FragmentLoadingBinding((LinearLayout) rootView, bigPreView, cardLayout,
          customProgressBar, imgLayout, laterTextBtn, loadingIcon, loadingText, loadingText2,
          notVipLayout, playimg, state2Layout, subBtn, titleText, vipLayout);
    }
    // The message is built from the resource name, so it shows the ID's name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
