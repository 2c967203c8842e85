/*
 * Outer Compose content for the grade dialog. When invoked, it wraps a GradeStarContentBody in
 * VenAppTheme.ThemedContent and passes on the shown BaseDialog and the source string.
 * DialogHelper.showGradeStarDialog creates it with key -1905257435, which matches its trace id
 * here.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.obvinix.base.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GradeStarDialogContent implements Function2 {
    public final BaseDialog dialog;
    public final String source;

    public GradeStarDialogContent(BaseDialog dialog, String source) {
        this.dialog = dialog;
        this.source = source;
    }

    public final void renderContent(Composer composer, int $changed) {
        // When the flags report no change and skipping is allowed, the group is skipped and the
        // earlier output is kept.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // One guard covers both trace start and end, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1905257435, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.showGradeStarDialog.<anonymous>.<anonymous> (DialogHelper.kt:55)");
            }

            // The body is remembered under key 1018735903, the id GradeStarContentBody traces
            // with, so recomposition reuses the lambda.
            VenAppTheme.ThemedContent(
                    false, false,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(1018735903,
                            true,
                            new GradeStarContentBody(dialog, source),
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
