/*
 * Renders PullRefreshBox.content for the given ListLoadState. It supplies ScrollDownTextLambda and
 * RefreshTextLambda as the two text providers and leaves the other arguments to the defaults mask.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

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

    public final void invoke(ListLoadState state, Composer composer, int changed) {
        String paramName = "it";
        Intrinsics.checkNotNullParameter(state, paramName);
        byte changedFlag = 4;
        // With no bits under mask 6, an unchanged state adds 2 and a changed one adds 4; only the
        // combination 18 under mask 19 can then skip.
        if ((changed & 6) == 0) {
            byte flag;
            if (composer.changed(state)) {
                flag = changedFlag;
            } else {
                flag = 2;
            }

            changed |= flag;
        }

        if ((changed & 19) == 18) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1838419661, changed, -1, "com.obvinix.ven.ui.person.page.ComposableSingletons$PointsDetailsPageKt.lambda$-1838419661.<anonymous> (PointsDetailsPage.kt:233)");
        }

        ScrollDownTextLambda scrollDownText = ScrollDownTextLambda.INSTANCE;
        RefreshTextLambda refreshText = RefreshTextLambda.INSTANCE;
        byte defaults = 0;
        byte stateMask = 14;
        // Only the state's bits under mask 14 are forwarded; with changed = 20, render receives 4.
        PullRefreshBoxKt.render(state, null, scrollDownText, refreshText, null, null, false, null, null, null, 0.0F, null, composer, stateMask & changed, defaults, 4082);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        render((ListLoadState) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
