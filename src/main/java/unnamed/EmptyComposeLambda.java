/*
 * A composable that emits nothing. When it is not skipped, it only opens and closes a trace
 * section; otherwise it jumps to its group end.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class EmptyComposeLambda implements Function2 {
    public static final EmptyComposeLambda INSTANCE = new EmptyComposeLambda();

    public final void render(Composer $composer, int $changed) {
        // This uses the same low-two-bit rule as the other no-argument lambdas. For example,
        // $changed 0 still runs the body, which produces no UI.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-594624460, $changed, -1,
                        "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-594624460.<anonymous> (TaskListView.kt:303)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        render((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
