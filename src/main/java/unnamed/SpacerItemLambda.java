/*
 * Lazy-list item content that inserts a Spacer 12 dp tall, giving a fixed gap between the items
 * around it. The LazyItemScope receiver is checked but not otherwise used.
 */
package unnamed;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SpacerItemLambda implements Function3 {
    public static final SpacerItemLambda INSTANCE = new SpacerItemLambda();

    public final void render(LazyItemScope $this$item, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // The receiver is never passed to changed, so skipping depends only on bits 1 and 16. A
        // value with 16 set and bit 1 clear, under a skipping composer, jumps to the group end.
        if (($changed & 17) != 16 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1807525164, $changed, -1,
                        "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-1807525164.<anonymous> (TaskListView.kt:414)");
            }
            // height_3ABfNKs sets only the height, and Dp.constructor_impl(12) gives 12 dp, so
            // changing that number changes the gap directly.
            SpacerKt.Spacer(
                    SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(12)),
                    $composer,
                    6
            );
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
