/*
 * Gives typed access to the activity_loading_mp4 layout: a cancel button, a progress bar and a
 * progress text inside a FrameLayout root. bind checks each child by id and throws, naming the
 * first one missing.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public final class ActivityLoadingMp4Binding implements ViewBinding {

    @NonNull
    public final TextView cancelBtn;

    /**
     * Always the same object as rootView; bind passes its one cast of the root for both.
     */
    @NonNull
    public final FrameLayout main;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final TextView saveProgress;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static ActivityLoadingMp4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoadingMp4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.activity_loading_mp4, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ActivityLoadingMp4Binding(@NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull FrameLayout frameLayout2, @NonNull ProgressBar progressBar, @NonNull TextView textView2) {
        this.rootView = frameLayout;
        this.cancelBtn = textView;
        this.main = frameLayout2;
        this.progressLoading = progressBar;
        this.saveProgress = textView2;
    }

    @NonNull
    public static ActivityLoadingMp4Binding bind(@NonNull View rootView) {
        // i tracks the id currently being looked up, so a null result reaches the throw with that
        // id still in i.
        int i = ViewIds.cancel_btn;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (textView != null) {
            // Cast instead of looked up; a non-FrameLayout root throws ClassCastException.
            FrameLayout frameLayout = (FrameLayout) rootView;
            i = ViewIds.progress_loading;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
            if (progressBar != null) {
                i = ViewIds.save_progress;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView2 != null) {
                    return new ActivityLoadingMp4Binding(frameLayout, textView, frameLayout, progressBar, textView2);
                }
            }
        }
        // Example: a missing save_progress leaves i at ViewIds.save_progress, whose resource name
        // completes the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
