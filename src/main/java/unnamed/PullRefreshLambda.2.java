/*
 * Renders the given ListLoadState through PullRefreshBoxKt.render, passing ScrollDownTextLambda
 * and RefreshTextLambda as the third and fourth arguments so the box gets its texts as composable
 * providers. It shares the change-bit and skip logic of NavigationBarBoxLambda but emits no node
 * of its own.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PullRefreshLambda implements Function3 {
    public static final PullRefreshLambda INSTANCE = new PullRefreshLambda();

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
    public Object invoke(Object state, Object composer, Object changed) {
        invoke((ListLoadState) state, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
