/*
 * Outer Compose content for the email-binding bottom sheet. When the Compose runtime invokes it,
 * it wraps a LinkEmailContentBody in VenAppTheme.ThemedContent and passes the activity, sheet,
 * inspect callback and success callback along unchanged. DialogHelper.linkEmailBottomDialog
 * creates it with the key -1608463308, which is also its trace id.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LinkEmailBottomDialogContent implements Function2 {
    public final FragmentActivity activity;
    public final BottomSheetDialog dialog;
    public final Function1 inspectBack;
    public final Function0<Unit> success_back;

    public LinkEmailBottomDialogContent(FragmentActivity activity, BottomSheetDialog dialog, Function1 inspectBack, Function0<Unit> success_back) {
        this.activity = activity;
        this.dialog = dialog;
        this.inspectBack = inspectBack;
        this.success_back = success_back;
    }

    public final void renderContent(Composer composer, int $changed) {
        // When the change flags say nothing changed and the composer allows skipping, the whole
        // group is skipped and the earlier output is kept.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Start and end trace calls are both guarded by the same check, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1608463308, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.linkEmailBottomDialog.<anonymous>.<anonymous> (DialogHelper.kt:97)");
            }

            // The body lambda is remembered under key 2097668090, the id LinkEmailContentBody
            // traces with, so recomposition reuses it instead of rebuilding it.
            VenAppTheme.ThemedContent(false, false,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(2097668090,
                            true,
                            new LinkEmailContentBody(activity, dialog, inspectBack, success_back),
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
