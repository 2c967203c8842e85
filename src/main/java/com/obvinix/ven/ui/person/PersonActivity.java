/*
 * Shows the PersonComposables content in the compose view of a view-binding container and offers
 * Companion.start to open it.
 */
package com.obvinix.ven.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PersonComposables;

@StabilityInferred(parameters = 0)
public final class PersonActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final int $stable = 8;
    public static final PersonActivity.Companion Companion = new PersonActivity.Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().composeView.setContent(PersonComposables.INSTANCE.getContentLambda());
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

        /**
         * Rejects a null context first, then builds an explicit intent with no extras, passes it
         * through ActivityIntents.prepare and launches it from that context; because nothing is
         * attached, the screen needs no input from the caller.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ActivityIntents.launch(ActivityIntents.prepare(new Intent(context, PersonActivity.class)), context);
        }
    }
}
