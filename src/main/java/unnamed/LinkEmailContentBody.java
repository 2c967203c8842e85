/*
 * Inner body of the email-binding sheet: it forwards all four stored references to
 * LinkEmailBottomView, with zero for both trailing int arguments. LinkEmailBottomDialogContent
 * builds it inside the theme wrapper, and the Compose runtime calls it through invoke.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LinkEmailContentBody implements Function2 {

    public final FragmentActivity activity;
    public final BottomSheetDialog dialog;
    public final Function1 inspectBack;
    public final Function0<Unit> success_back;

    public LinkEmailContentBody(FragmentActivity activity, BottomSheetDialog dialog, Function1 inspectBack, Function0<Unit> success_back) {
        this.activity = activity;
        this.dialog = dialog;
        this.inspectBack = inspectBack;
        this.success_back = success_back;
    }

    public final void renderContent(Composer composer, int $changed) {
        // Skips the group when the flags report no change and the composer is skipping, so
        // LinkEmailBottomView is not called again.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end share one guard, so they are always paired around the body call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2097668090, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.linkEmailBottomDialog.<anonymous>.<anonymous>.<anonymous> (DialogHelper.kt:98)");
            }

            // The inspect and success callbacks are passed through untouched; this class never
            // calls them itself.
            LinkEmailContentKt.LinkEmailBottomView(activity, dialog, inspectBack, success_back, composer, 0, 0);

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
