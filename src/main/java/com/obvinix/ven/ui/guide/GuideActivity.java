/*
 * Hosts a single Compose screen. onCreate runs the base activity's setup first, then gives the
 * binding's composeView the content from GuideActivityComposables.getLambda2(). Other code opens
 * the screen by calling companion.start with any Context.
 */
package com.obvinix.ven.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.GuideActivityComposables;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class GuideActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final GuideCompanion companion = new GuideCompanion(null);
    public static final int $stable;

    static {
        $stable = 8;
    }

    /**
     * The base class is set up first, and only then does the binding's composeView receive its
     * content; the screen keeps no state of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent(GuideActivityComposables.INSTANCE.getProvidersLambda());
    }

    /** Opens the screen as companion.start does, for callers that name it on the class. */
    public static void start(Context context) {
        companion.start(context);
    }

    public static final class GuideCompanion {
        public GuideCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public GuideCompanion() {
        }

        /**
         * Builds an explicit intent for GuideActivity and passes it through
         * ActivityIntents.prepare, then launches the returned intent from the given context. A
         * null context is rejected before any intent is built, and no extras are added.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, GuideActivity.class);
            Intent it = ActivityIntents.prepare(intent);
            ActivityIntents.launch(it, context);
        }
    }
}
