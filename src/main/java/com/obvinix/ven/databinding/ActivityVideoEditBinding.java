/*
 * Binds the activity_video_edit layout, whose only exposed view is its ConstraintLayout root. bind
 * looks up no children, so it fails only when the root is null or is not a ConstraintLayout.
 */
package com.obvinix.ven.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import unnamed.LayoutIds;

public final class ActivityVideoEditBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view; addView does so when attachToParent is true, which
        // needs a non-null parent.
        View view = inflater.inflate(LayoutIds.activity_video_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityVideoEditBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.main = constraintLayout2;
    }

    @NonNull
    public static ActivityVideoEditBinding bind(@NonNull View rootView) {
        // Without child lookups nothing else would reject a null root, so bind throws
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The one cast fills both rootView and main and throws ClassCastException for any other
        // root type.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new ActivityVideoEditBinding(constraintLayout, constraintLayout);
    }
}
