/*
 * Binds the activity_survey layout, exposing only its ConstraintLayout root. Since bind looks up
 * no children, it can fail only when the root is null or is not a ConstraintLayout.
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

public final class ActivitySurveyBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater; addView does it when attachToParent is
        // true, so parent must then be non-null.
        View view = inflater.inflate(LayoutIds.activity_survey, parent, false);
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

    private ActivitySurveyBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.main = constraintLayout2;
    }

    @NonNull
    public static ActivitySurveyBinding bind(@NonNull View rootView) {
        // No child lookup would catch a null root here, so it is rejected explicitly with the
        // message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // One cast supplies both rootView and main, and it throws ClassCastException if the root
        // has another type.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new ActivitySurveyBinding(constraintLayout, constraintLayout);
    }
}
