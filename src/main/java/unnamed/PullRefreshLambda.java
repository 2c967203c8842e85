/*
 * Renders PullRefreshBox.content for the given ListLoadState. It supplies ScrollDownTextLambda and
 * RefreshTextLambda as the two text providers and leaves the other arguments to the defaults mask.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PullRefreshLambda implements Function3 {
    public static final PullRefreshLambda INSTANCE = new PullRefreshLambda();

    public final void render(ListLoadState it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(it) ? 4 : 2;
        }
        // This follows the same rule as NavBarBoxLambda: only an unchanged it (2) together with
        // bit 16 and a skipping composer skips the body.
        if (($changed & 19) != 18 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-896846771, $changed, -1,
                        "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-896846771.<anonymous> (TaskListView.kt:329)");
            }
            // $changed & 14 forwards only the change bits for it. The label singletons hold no
            // state, so the same instances are passed on every call.
            PullRefreshBox.content(it, null, ScrollDownTextLambda.INSTANCE, RefreshTextLambda.INSTANCE, null, null,
                    false, null, null, null, 0.0F, null, $composer,
                    $changed & 14, 0, 4082);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        render((ListLoadState) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
