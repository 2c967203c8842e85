/*
 * Returns the localized scroll_down_to_refresh string for the composer, wrapped in a replace group
 * with optional tracing. PullRefreshLambda hands its INSTANCE to PullRefreshBoxKt.render as a text
 * provider.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.jvm.functions.Function2;

public final class ScrollDownTextLambda implements Function2 {
    public static final ScrollDownTextLambda INSTANCE = new ScrollDownTextLambda();

    public final String invoke(Composer composer, int changed) {
        composer.startReplaceGroup(-1238265599);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1238265599, changed, -1, "com.obvinix.ven.ui.person.page.ComposableSingletons$PointsDetailsPageKt.lambda$-1838419661.<anonymous>.<anonymous> (PointsDetailsPage.kt:233)");
        }

        String text = StringResources_androidKt.stringResource(StringResources.scroll_down_to_refresh, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // The group opened with startReplaceGroup must be closed before returning, on the traced
        // path too, or the composer's group structure is left unbalanced.
        composer.endReplaceGroup();
        return text;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return invoke((Composer) composer, ((Number) changed).intValue());
    }
}
