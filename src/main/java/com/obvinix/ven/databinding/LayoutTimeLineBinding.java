/*
 * Binds the larger timeline layout, rooted at a LinearLayout, to 26 typed child views: text
 * labels, icons, nested Linear and Frame layouts, a spacer and a TumbScorllView. inflate inflates
 * the layout without attaching it, optionally adds it to a parent, and hands the root to bind.
 * bind looks every view up by id in a fixed order and fails fast on the first missing one. The
 * private constructor only copies the found references, so all public fields are set together or
 * the binding is never created.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.ven.ui.videoenhance.view.customview.TumbScorllView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

/**
 * Holds no logic beyond lookup. Every field is assigned exactly once in the constructor and never
 * changes, so a binding always reflects the single view tree it was built from.
 */
public final class LayoutTimeLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allText;

  @NonNull
  public final TextView deltalText;

  @NonNull
  public final ImageView durationImg;

  @NonNull
  public final LinearLayout durationSelect;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout durtionLayout;

  @NonNull
  public final TextView minTimeTv;

  @NonNull
  public final FrameLayout modeDetail;

  @NonNull
  public final ImageView modeImg;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final FrameLayout modeQk;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final LinearLayout modelSelect;

  @NonNull
  public final LinearLayout otherselectLayout;

  @NonNull
  public final TextView proIcon1;

  @NonNull
  public final TextView proIcon2;

  @NonNull
  public final TextView qkText;

  @NonNull
  public final TextView sTimeTv;

  /**
   * Typed as a plain View, so any widget carrying temp_space in the layout satisfies the lookup
   * without a cast failure.
   */
  @NonNull
  public final View tempSpace;

  @NonNull
  public final FrameLayout textLayout1;

  @NonNull
  public final FrameLayout textLayout2;

  @NonNull
  public final FrameLayout textLayout3;

  @NonNull
  public final ImageView timeLine;

  @NonNull
  public final FrameLayout timelineLayout;

  /**
   * Uses TumbScorllView from the videoenhance package, not the RemoveTumbScorllView used by the
   * other timeline binding, although both look up the same tumb_list_view id.
   */
  @NonNull
  public final TumbScorllView tumbListView;

  @NonNull
  public final ImageView videoEditFrameLayout;

  /**
   * Parameters follow the same order as the lookups in bind. Swapping two arguments of the same
   * type, such as two TextViews, would compile and silently bind the wrong views.
   */
  private LayoutTimeLineBinding(@NonNull LinearLayout rootView, @NonNull TextView allText,
      @NonNull TextView deltalText, @NonNull ImageView durationImg,
      @NonNull LinearLayout durationSelect, @NonNull TextView durationText,
      @NonNull LinearLayout durtionLayout, @NonNull TextView minTimeTv,
      @NonNull FrameLayout modeDetail, @NonNull ImageView modeImg, @NonNull LinearLayout modeLayout,
      @NonNull FrameLayout modeQk, @NonNull TextView modeText, @NonNull LinearLayout modelSelect,
      @NonNull LinearLayout otherselectLayout, @NonNull TextView proIcon1,
      @NonNull TextView proIcon2, @NonNull TextView qkText, @NonNull TextView sTimeTv,
      @NonNull View tempSpace, @NonNull FrameLayout textLayout1, @NonNull FrameLayout textLayout2,
      @NonNull FrameLayout textLayout3, @NonNull ImageView timeLine,
      @NonNull FrameLayout timelineLayout, @NonNull TumbScorllView tumbListView,
      @NonNull ImageView videoEditFrameLayout) {
    this.rootView = rootView;
    this.allText = allText;
    this.deltalText = deltalText;
    this.durationImg = durationImg;
    this.durationSelect = durationSelect;
    this.durationText = durationText;
    this.durtionLayout = durtionLayout;
    this.minTimeTv = minTimeTv;
    this.modeDetail = modeDetail;
    this.modeImg = modeImg;
    this.modeLayout = modeLayout;
    this.modeQk = modeQk;
    this.modeText = modeText;
    this.modelSelect = modelSelect;
    this.otherselectLayout = otherselectLayout;
    this.proIcon1 = proIcon1;
    this.proIcon2 = proIcon2;
    this.qkText = qkText;
    this.sTimeTv = sTimeTv;
    this.tempSpace = tempSpace;
    this.textLayout1 = textLayout1;
    this.textLayout2 = textLayout2;
    this.textLayout3 = textLayout3;
    this.timeLine = timeLine;
    this.timelineLayout = timelineLayout;
    this.tumbListView = tumbListView;
    this.videoEditFrameLayout = videoEditFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no container to build layout params from, so the root
    // gets default params until it is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent. That
    // is what bind needs as the LinearLayout it casts at the end.
    View root = inflater.inflate(LayoutIds.layout_time_line, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the returned root the same whichever way attachToParent is set.
      // The parent must be non-null here or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeLineBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    // Each step stores the id before the lookup, so a break carries the failing id out of the
    // block. If all_text were missing, id would still equal ViewIds.all_text when the error is
    // built. Only a full run through every check reaches the return.
    missingId: {
      // Checks run in the alphabetical order of the id names, from all_text to
      // video_edit_frame_layout. That order decides which id the error reports when several views
      // are missing.
      id = ViewIds.all_text;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      id = ViewIds.deltal_text;
      TextView deltalText = ViewBindings.findChildViewById(rootView, id);
      if (deltalText == null) {
        break missingId;
      }

      id = ViewIds.duration_img;
      ImageView durationImg = ViewBindings.findChildViewById(rootView, id);
      if (durationImg == null) {
        break missingId;
      }

      id = ViewIds.duration_select;
      LinearLayout durationSelect = ViewBindings.findChildViewById(rootView, id);
      if (durationSelect == null) {
        break missingId;
      }

      id = ViewIds.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ViewIds.durtion_layout;
      LinearLayout durtionLayout = ViewBindings.findChildViewById(rootView, id);
      if (durtionLayout == null) {
        break missingId;
      }

      id = ViewIds.min_time_tv;
      TextView minTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (minTimeTv == null) {
        break missingId;
      }

      id = ViewIds.mode_detail;
      FrameLayout modeDetail = ViewBindings.findChildViewById(rootView, id);
      if (modeDetail == null) {
        break missingId;
      }

      id = ViewIds.mode_img;
      ImageView modeImg = ViewBindings.findChildViewById(rootView, id);
      if (modeImg == null) {
        break missingId;
      }

      id = ViewIds.mode_layout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = ViewIds.mode_qk;
      FrameLayout modeQk = ViewBindings.findChildViewById(rootView, id);
      if (modeQk == null) {
        break missingId;
      }

      id = ViewIds.mode_text;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      id = ViewIds.model_select;
      LinearLayout modelSelect = ViewBindings.findChildViewById(rootView, id);
      if (modelSelect == null) {
        break missingId;
      }

      id = ViewIds.otherselect_layout;
      LinearLayout otherselectLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherselectLayout == null) {
        break missingId;
      }

      id = ViewIds.pro_icon1;
      TextView proIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (proIcon1 == null) {
        break missingId;
      }

      id = ViewIds.pro_icon2;
      TextView proIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (proIcon2 == null) {
        break missingId;
      }

      id = ViewIds.qk_text;
      TextView qkText = ViewBindings.findChildViewById(rootView, id);
      if (qkText == null) {
        break missingId;
      }

      id = ViewIds.s_time_tv;
      TextView sTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (sTimeTv == null) {
        break missingId;
      }

      // temp_space, time_line, timeline_layout, tumb_list_view and video_edit_frame_layout are
      // also looked up by the RemoveTumbScorllView timeline binding, through the same ViewIds
      // constants.
      id = ViewIds.temp_space;
      View tempSpace = ViewBindings.findChildViewById(rootView, id);
      if (tempSpace == null) {
        break missingId;
      }

      id = ViewIds.text_layout1;
      FrameLayout textLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (textLayout1 == null) {
        break missingId;
      }

      id = ViewIds.text_layout2;
      FrameLayout textLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textLayout2 == null) {
        break missingId;
      }

      id = ViewIds.text_layout3;
      FrameLayout textLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textLayout3 == null) {
        break missingId;
      }

      id = ViewIds.time_line;
      ImageView timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = ViewIds.timeline_layout;
      FrameLayout timelineLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayout == null) {
        break missingId;
      }

      id = ViewIds.tumb_list_view;
      // The lookup's generic return type is cast at this assignment. A view with this id of
      // another class would throw ClassCastException here rather than break to the error below.
      TumbScorllView tumbListView = ViewBindings.findChildViewById(rootView, id);
      if (tumbListView == null) {
        break missingId;
      }

      id = ViewIds.video_edit_frame_layout;
      ImageView videoEditFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditFrameLayout == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned views. The cast requires the root of the
      // inflated tree to be a LinearLayout.
      return new LayoutTimeLineBinding((LinearLayout) rootView, allText, deltalText, durationImg,
          durationSelect, durationText, durtionLayout, minTimeTv, modeDetail, modeImg, modeLayout,
          modeQk, modeText, modelSelect, otherselectLayout, proIcon1, proIcon2, qkText, sTimeTv,
          tempSpace, textLayout1, textLayout2, textLayout3, timeLine, timelineLayout, tumbListView,
          videoEditFrameLayout);
    }
    // Runs only after a break. It resolves the stored id to its resource name and reports it as a
    // NullPointerException, not a null field later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
