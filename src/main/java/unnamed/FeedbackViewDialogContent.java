/*
 * Outer Compose content for the feedback dialog. When invoked, it wraps a FeedbackViewContentBody
 * in VenAppTheme.ThemedContent and passes on the already shown BaseDialog and the source string.
 * DialogHelper.showFeedbackViewDialog creates it with key -1350664646, the same id it traces with.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.obvinix.base.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeedbackViewDialogContent implements Function2 {
    public final BaseDialog dialog;
    public final String source;

    public FeedbackViewDialogContent(BaseDialog dialog, String source) {
        this.dialog = dialog;
        this.source = source;
    }

    public final void renderContent(Composer composer, int $changed) {
        // Skips the group when the flags say nothing changed and the composer is skipping, keeping
        // the earlier output.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end share the same guard, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1350664646, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.showFeedbackViewDialog.<anonymous>.<anonymous> (DialogHelper.kt:72)");
            }

            // The body is remembered under key 1103137536, which FeedbackViewContentBody also uses
            // for tracing, so recomposition reuses it.
            VenAppTheme.ThemedContent(false, false,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(1103137536,
                            true,
                            new FeedbackViewContentBody(dialog, source),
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
