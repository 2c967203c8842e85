/*
 * Returns TimeUtils.currentTimestamp() as a refresh label inside a replace group.
 * PullRefreshLambda passes it to PullRefreshBox alongside the scroll-down text.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;

public final class RefreshTextLambda implements Function2 {
    public static final RefreshTextLambda INSTANCE = new RefreshTextLambda();

    public final String label(Composer $composer, int $changed) {
        $composer.startReplaceGroup(209399930);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(209399930, $changed, -1,
                    "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-896846771.<anonymous>.<anonymous> (TaskListView.kt:329)");
        }
        // Nothing is remembered here, so every run asks TimeUtils again rather than reusing an
        // earlier string.
        String let = TimeUtils.currentTimestamp();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return let;
    }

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
    public Object invoke(Object p1, Object p2) {
        return label((Composer) p1, ((Number) p2).intValue());
    }
}
