/*
 * Gives typed access to the views of the activity_filter_save layout: a PlayerView, a ComposeView,
 * navigation and save buttons, subscription controls and the policy and terms texts. inflate
 * builds the hierarchy and passes its root to bind. bind looks up each required child in a fixed
 * order and either returns a fully populated binding or throws, naming the first id it did not
 * find.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class ActivityFilterSaveBinding implements ViewBinding {

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ImageView homeBtn;

    @NonNull
    public final TextView jumpToVe;

    /**
     * Always the same object as rootView, because bind hands its single cast of the root to both
     * constructor slots.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final TextView policyBtn;

    @NonNull
    public final TextView saveBtn;

    @NonNull
    public final FrameLayout subBtn;

    @NonNull
    public final LinearLayout subLayout;

    @NonNull
    public final TextView termsBtn;

    @NonNull
    private final LinearLayout rootView;

    /**
     * No parent is given and nothing is attached, so the root comes back detached and without
     * parent-derived layout params.
     */
    @NonNull
    public static ActivityFilterSaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilterSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.activity_filter_save, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Only bind calls this, and by then every argument has passed its null check.
     */
    private ActivityFilterSaveBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ComposeView composeView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull LinearLayout linearLayout2, @NonNull PlayerView playerView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout3, @NonNull TextView textView4) {
        this.rootView = linearLayout;
        this.backBtn = imageView;
        this.composeView = composeView;
        this.homeBtn = imageView2;
        this.jumpToVe = textView;
        this.main = linearLayout2;
        this.playerView = playerView;
        this.policyBtn = textView2;
        this.saveBtn = textView3;
        this.subBtn = frameLayout;
        this.subLayout = linearLayout3;
        this.termsBtn = textView4;
    }

    @NonNull
    public static ActivityFilterSaveBinding bind(@NonNull View rootView) {
        // i is updated before each lookup, so it always names the view being searched for. A null
        // result skips the remaining nested checks and reaches the throw with i still naming that
        // view.
        int i = ViewIds.back_btn;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = ViewIds.compose_view;
            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, i);
            if (composeView != null) {
                i = ViewIds.home_btn;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (imageView2 != null) {
                    i = ViewIds.jump_to_ve;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (textView != null) {
                        // The root is cast directly; if it is not a LinearLayout this throws
                        // ClassCastException instead of the missing-view message.
                        LinearLayout linearLayout = (LinearLayout) rootView;
                        i = ViewIds.playerView;
                        PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, i);
                        if (playerView != null) {
                            i = ViewIds.policy_btn;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView2 != null) {
                                i = ViewIds.save_btn;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (textView3 != null) {
                                    i = ViewIds.sub_btn;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (frameLayout != null) {
                                        i = ViewIds.sub_layout;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (linearLayout2 != null) {
                                            i = ViewIds.terms_btn;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (textView4 != null) {
                                                // The same linearLayout fills both rootView and
                                                // main.
                                                return new ActivityFilterSaveBinding(linearLayout, imageView, composeView, imageView2, textView, linearLayout, playerView, textView2, textView3, frameLayout, linearLayout2, textView4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if sub_layout is missing, i was last set to ViewIds.sub_layout, so the message
        // ends with that id's resource name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
