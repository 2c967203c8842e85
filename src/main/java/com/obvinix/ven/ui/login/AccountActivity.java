/*
 * Shows the account screen in Compose and tells it which login mode to start in. The mode comes
 * from the intent extra "page", read through page$delegate, which is built from a PageExtraLazy
 * typed as LoginMode. When the content lambda runs, it wraps that mode in a LoginFormState and
 * provides it through AppLocals.getLocalValue() to the composables from
 * AccountActivityComposables.getLambda1(). If no mode is found, PasswordLogin is used instead.
 */
package com.obvinix.ven.ui.login;

import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.AccountActivityComposables;
import unnamed.AppLocals;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.LoginFormState;
import unnamed.LoginMode;
import kotlin.Unit;

@StabilityInferred(parameters = 0)
public final class AccountActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final AccountCompanion companion = new AccountCompanion(null);
    public static final int $stable;
    /**
     * Backed by PageExtraLazy for the key "page". Its result is null when the extra is absent or
     * is not a LoginMode, so callers of getPage must handle null.
     */
    public final Lazy page$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PageExtraLazy(this, LoginMode.class, "page"));

    static {
        $stable = 8;
    }

    /**
     * Static accessor the content lambda calls to read the page; it only forwards to getPage.
     */
    public static final LoginMode access$getPage(AccountActivity activity) {
        return activity.getPage();
    }

    public final LoginMode getPage() {
        return (LoginMode) this.page$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(442010535, true, new Function2() {
            @Override
            public Object invoke(Object p1, Object p2) {
                invoke((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer $composer, int $changed) {
                // When the change flags masked with 3 equal 2 and the composer reports skipping,
                // the whole group is skipped and the previous output is kept, so the page is not
                // re-read on such passes.
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                    return;
                }
                // Trace start and end are paired, and both are emitted only while a trace is being
                // recorded.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(442010535, $changed, -1, "com.obvinix.ven.ui.login.AccountActivity.onCreate.<anonymous>.<anonymous> (AccountActivity.kt:37)");
                }
                ProvidableCompositionLocal<LoginFormState> localValue = AppLocals.getLocalValue();
                LoginMode pageOr = AccountActivity.access$getPage(AccountActivity.this);
                // Example: an intent started without a "page" extra gives null here, so the form
                // state is built with PasswordLogin.
                if (pageOr == null) {
                    pageOr = LoginMode.PasswordLogin;
                }
                CompositionLocalKt.CompositionLocalProvider(localValue.provides(new LoginFormState(pageOr)), AccountActivityComposables.INSTANCE.getDialogContent(), $composer, ProvidedValue.$stable | 48);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }));
    }

    public static final class AccountCompanion {
        public AccountCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public AccountCompanion() {
        }
    }
}
