/*
 * Lazy-list item content that draws ListDividers.render. The LazyItemScope receiver is checked but
 * not used to decide anything.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DividerItemLambda implements Function3 {
    public static final DividerItemLambda INSTANCE = new DividerItemLambda();

    public final void render(LazyItemScope $this$item, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // The receiver is never passed to changed, so only bits 1 and 16 matter. A value of 16
        // with a skipping composer jumps to the group end.
        if (($changed & 17) != 16 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2225630, $changed, -1,
                        "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$2225630.<anonymous> (TaskListView.kt:374)");
            }
            // Passing 0 as the change flags gives ListDividers.render no information about its
            // inputs from this caller.
            ListDividers.render($composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        render((LazyItemScope) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
