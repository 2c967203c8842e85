/*
 * Outer Compose content for the login bottom sheet. When invoked, it wraps a LoginContentBody in
 * VenAppTheme.ThemedContent and hands on the activity, sheet and success callback unchanged.
 * DialogHelper.loginBottomDialog creates it with key -785425144, which matches its trace id here,
 * and it is set before the sheet is shown.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginBottomDialogContent implements Function2 {
    public final FragmentActivity activity;
    public final BottomSheetDialog dialog;
    public final Function0<Unit> success_back;

    public LoginBottomDialogContent(FragmentActivity activity, BottomSheetDialog dialog, Function0<Unit> success_back) {
        this.activity = activity;
        this.dialog = dialog;
        this.success_back = success_back;
    }

    public final void renderContent(Composer composer, int $changed) {
        // When the change flags report no change and the composer allows skipping, the group is
        // skipped and the earlier output is kept.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end use the same guard, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-785425144, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.loginBottomDialog.<anonymous>.<anonymous> (DialogHelper.kt:84)");
            }

            // The body is remembered under key -335944882, the same id LoginContentBody traces
            // with, so recomposition reuses the lambda instead of creating a new one.
            VenAppTheme.ThemedContent(false, false,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-335944882,
                            true,
                            new LoginContentBody(activity, dialog, success_back),
                            composer,
                            54
                    ),
                    composer,
                    384,
                    3
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        renderContent((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
