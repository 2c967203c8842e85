/*
 * Returns the localized scroll_down_to_refresh string, read inside its own replace group.
 * PullRefreshLambda passes it to PullRefreshBox as one of the text providers.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScrollDownTextLambda implements Function2 {
    public static final ScrollDownTextLambda INSTANCE = new ScrollDownTextLambda();

    public final String label(Composer $composer, int $changed) {
        // startReplaceGroup and endReplaceGroup must pair, and the string lookup must stay between
        // them. The group key matches the trace key.
        $composer.startReplaceGroup(-1288046181);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1288046181, $changed, -1,
                    "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-896846771.<anonymous>.<anonymous> (TaskListView.kt:329)");
        }
        String let = StringResources_androidKt.stringResource(
                StringRes.scroll_down_to_refresh, $composer, 0
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return let;
    }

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
    public Object invoke(Object p1, Object p2) {
        // Unlike the lambdas that return Unit, invoke hands back the string itself.
        return label((Composer) p1, ((Number) p2).intValue());
    }
}
