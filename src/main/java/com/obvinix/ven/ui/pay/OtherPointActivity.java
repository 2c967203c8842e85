/*
 * Shows the OtherPointComposables content in the compose view of a view-binding container, and
 * offers Companion.start to open it. start builds an explicit intent for this activity, runs it
 * through ActivityIntents.prepare and launches it from the given context; no extras are added, so
 * the screen takes no input.
 */
package com.obvinix.ven.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.OtherPointComposables;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class OtherPointActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final int $stable = 8;
    public static final OtherPointActivity.Companion Companion = new OtherPointActivity.Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().composeView.setContent(OtherPointComposables.INSTANCE.getContentLambda());
    }

    /** Opens the screen as Companion.start does, for callers that name it on the class. */
    public static void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgs) {
            this();
        }

        public Companion() {
        }

        public final void start(Context context) {
            // A null context fails here, before any intent is built.
            Intrinsics.checkNotNullParameter(context, "context");
            ActivityIntents.launch(ActivityIntents.prepare(new Intent(context, OtherPointActivity.class)), context);
        }
    }
}
