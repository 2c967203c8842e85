/*
 * Inner body of the grade dialog: it hands the dialog and source to GradeStarViewKt.GradeStarView,
 * with zero for both trailing int arguments, inside the theme set up by GradeStarDialogContent.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.obvinix.base.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GradeStarContentBody implements Function2 {
    public final BaseDialog dialog;
    public final String source;

    public GradeStarContentBody(BaseDialog dialog, String source) {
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
                ComposerKt.traceEventStart(1018735903, $changed, -1, "com.obvinix.ven.common.utils.DialogHelper.showGradeStarDialog.<anonymous>.<anonymous>.<anonymous> (DialogHelper.kt:56)");
            }

            // source is passed as given; with the $default entry it is feature.
            GradeStarViewKt.GradeStarView(dialog, source, composer, 0, 0);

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
