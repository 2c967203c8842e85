/*
 * Gives typed access to the views of the activity_filter layout. inflate creates the hierarchy and
 * hands its root to bind. bind finds every required child by id and either builds the binding or
 * throws, naming the first id it could not find. Callers then reach the filter tabs and pager, the
 * preview controls and the VENGLView through final fields without repeating lookups, and getRoot
 * returns the top LinearLayout.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvinix.ven.common.videoedit.VENGLView;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class ActivityFilterBinding implements ViewBinding {

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ImageView compBtn;

    @NonNull
    public final TextView export;

    @NonNull
    public final TabLayout filterTablayout;

    @NonNull
    public final ViewPager2 filterViewpager;

    /**
     * Always the same object as rootView, since bind passes its single cast of the root for both
     * arguments.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final ImageView normalBtn;

    @NonNull
    public final ImageView previewPlayBtn;

    @NonNull
    public final TextView previewTimeEnd;

    @NonNull
    public final SeekBar previewTimeSeek;

    @NonNull
    public final TextView previewTimeStart;

    /**
     * Kept apart from main even though bind sets both to one object; getRoot reads this field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VENGLView venPlayView;

    /**
     * Convenience form with no parent and no attaching, so the returned root has no parent and
     * gets no layout params from one.
     */
    @NonNull
    public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.activity_filter, parent, false);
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
     * Reached only from bind, after every argument has been checked for null.
     */
    private ActivityFilterBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager2, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull TextView textView2, @NonNull SeekBar seekBar, @NonNull TextView textView3, @NonNull VENGLView vENGLView) {
        this.rootView = linearLayout;
        this.backBtn = imageView;
        this.compBtn = imageView2;
        this.export = textView;
        this.filterTablayout = tabLayout;
        this.filterViewpager = viewPager2;
        this.main = linearLayout2;
        this.normalBtn = imageView3;
        this.previewPlayBtn = imageView4;
        this.previewTimeEnd = textView2;
        this.previewTimeSeek = seekBar;
        this.previewTimeStart = textView3;
        this.venPlayView = vENGLView;
    }

    @NonNull
    public static ActivityFilterBinding bind(@NonNull View rootView) {
        // i always holds the id of the lookup in progress. When any lookup returns null, control
        // falls through every nested if to the throw, with i naming that view. Lookups stop at the
        // first one missing.
        int i = ViewIds.back_btn;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = ViewIds.comp_btn;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageView2 != null) {
                i = ViewIds.export;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView != null) {
                    i = ViewIds.filter_tablayout;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, i);
                    if (tabLayout != null) {
                        i = ViewIds.filter_viewpager;
                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                        if (viewPager2 != null) {
                            // The root is cast rather than looked up; a root that is not a
                            // LinearLayout ends in ClassCastException, not in the missing-view
                            // message.
                            LinearLayout linearLayout = (LinearLayout) rootView;
                            i = ViewIds.normal_btn;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                            if (imageView3 != null) {
                                i = ViewIds.preview_play_btn;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (imageView4 != null) {
                                    i = ViewIds.preview_time_end;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (textView2 != null) {
                                        i = ViewIds.preview_time_seek;
                                        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, i);
                                        if (seekBar != null) {
                                            i = ViewIds.preview_time_start;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                            if (textView3 != null) {
                                                i = ViewIds.ven_play_view;
                                                VENGLView vENGLView = (VENGLView) ViewBindings.findChildViewById(rootView, i);
                                                if (vENGLView != null) {
                                                    // linearLayout fills both the rootView and the main
                                                    // slots.
                                                    return new ActivityFilterBinding(linearLayout, imageView, imageView2, textView, tabLayout, viewPager2, linearLayout, imageView3, imageView4, textView2, seekBar, textView3, vENGLView);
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
        }
        // Example: if comp_btn is absent, i was last set to ViewIds.comp_btn, so the message is
        // this text followed by that id's resource name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
