/*
 * Binds the activity_other_point layout, whose only bound view is its ConstraintLayout root. With
 * no child lookups, bind fails only on a null or wrongly typed root.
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

public final class ActivityOtherPointBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivityOtherPointBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtherPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always asked not to attach; when attachToParent is true the view is
        // added via addView, which requires parent to be non-null.
        View view = inflater.inflate(LayoutIds.activity_other_point, parent, false);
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

    private ActivityOtherPointBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.main = constraintLayout2;
    }

    @NonNull
    public static ActivityOtherPointBinding bind(@NonNull View rootView) {
        // With no child lookups to catch a null root, bind checks it explicitly and throws
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // This single cast fills both rootView and main, and it throws ClassCastException if the
        // root is not a ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new ActivityOtherPointBinding(constraintLayout, constraintLayout);
    }
}
