/*
 * Inner body of the feedback dialog: it hands the dialog and source to
 * FeedbackViewKt.feedbackView, with zero for both trailing int arguments, inside the theme set up
 * by FeedbackViewDialogContent.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.obvinix.base.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeedbackViewContentBody implements Function2 {
    public final BaseDialog dialog;
    public final String source;

    public FeedbackViewContentBody(BaseDialog dialog, String source) {
        this.dialog = dialog;
        this.source = source;
    }

    public final void renderContent(Composer composer, int $changed) {
        // Skipped when the flags report no change and the composer allows it.
        if ((($changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are paired under one guard.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1103137536, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.showFeedbackViewDialog.<anonymous>.<anonymous>.<anonymous> (DialogHelper.kt:73)");
            }

            // source reaches the view unchanged; the feature preference was already handled before
            // this runs.
            FeedbackViewKt.feedbackView(dialog, source, composer, 0, 0);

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
