/*
 * Hosts the login screen as Compose content: after the base activity's onCreate, the binding's
 * composeView receives LoginSingletons.getLambda2(). Callers open it through companion.start,
 * which needs only a Context.
 */
package com.obvinix.ven.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.ActivityIntents;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoginSingletons;

@StabilityInferred(parameters = 0)
public final class LoginActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final LoginCompanion companion = new LoginCompanion(null);
    public static final int $stable;

    static {
        $stable = 8;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().composeView.setContent(LoginSingletons.INSTANCE.getProviderLambda());
    }

    /** Opens the screen as companion.start does, for callers that name it on the class. */
    public static void start(Context context) {
        companion.start(context);
    }

    public static final class LoginCompanion {
        public LoginCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public LoginCompanion() {
        }

        /**
         * Creates an explicit intent for LoginActivity, hands it to ActivityIntents.prepare, and
         * launches the prepared intent from the context. Context must be non-null, and no extras
         * are added here.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, LoginActivity.class);
            Intent it = ActivityIntents.prepare(intent);
            ActivityIntents.launch(it, context);
        }
    }
}
