/*
 * Inner body of the login sheet: it passes the activity, sheet and success callback to
 * LoginBottomViewKt.LoginBottomView with a zero flag argument. It runs inside the theme wrapper
 * built by LoginBottomDialogContent.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginContentBody implements Function2 {
    public final FragmentActivity activity;
    public final BottomSheetDialog dialog;
    public final Function0<Unit> success_back;

    public LoginContentBody(FragmentActivity activity, BottomSheetDialog dialog, Function0<Unit> success_back) {
        this.activity = activity;
        this.dialog = dialog;
        this.success_back = success_back;
    }

    public final void renderContent(Composer composer, int $changed) {
        // The group is skipped when the flags report no change and skipping is allowed, so the
        // login view is not rebuilt.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end share one guard and stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-335944882, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.loginBottomDialog.<anonymous>.<anonymous>.<anonymous> (DialogHelper.kt:85)");
            }

            // successBack is only handed on here; calling it is left to the login view.
            LoginBottomViewKt.LoginBottomView(activity, dialog, success_back, composer, 0);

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
