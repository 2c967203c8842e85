/*
 * Supplies the text from TimeUtils.currentTimestamp to PullRefreshBoxKt.render, inside its own
 * replace group with optional tracing.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;

public final class RefreshTextLambda implements Function2 {
    public static final RefreshTextLambda INSTANCE = new RefreshTextLambda();

    public final String invoke(Composer composer, int changed) {
        composer.startReplaceGroup(391700256);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(391700256, changed, -1, "com.obvinix.ven.ui.person.page.ComposableSingletons$PointsDetailsPageKt.lambda$-1838419661.<anonymous>.<anonymous> (PointsDetailsPage.kt:233)");
        }

        // Nothing here remembers the result, so every invocation calls TimeUtils.currentTimestamp
        // again.
        String text = TimeUtils.currentTimestamp();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return text;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return invoke((Composer) composer, ((Number) changed).intValue());
    }
}
