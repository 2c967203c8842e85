/*
 * Binds the activity_nano_banana layout, whose only bound view is its ConstraintLayout root. There
 * are no child lookups, so bind cannot fail on a missing id; it fails only on a null or wrongly
 * typed root.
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

public final class ActivityNanoBananaBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivityNanoBananaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNanoBananaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater; addView does it when attachToParent is true,
        // which needs a non-null parent.
        View view = inflater.inflate(LayoutIds.activity_nano_banana, parent, false);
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

    private ActivityNanoBananaBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.main = constraintLayout2;
    }

    @NonNull
    public static ActivityNanoBananaBinding bind(@NonNull View rootView) {
        // bind has no child lookups to catch a null root, so it checks explicitly and throws with
        // the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Casting throws ClassCastException if the layout's root is not a ConstraintLayout; the
        // cast result fills both rootView and main.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new ActivityNanoBananaBinding(constraintLayout, constraintLayout);
    }
}
