/*
 * Receives a list and a Composer but emits nothing. Unlike the other lambdas, it never inspects
 * $changed or the skip state, so every call runs the empty body between the two trace checks.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ListLambda implements Function3 {
    public static final ListLambda INSTANCE = new ListLambda();

    public final void render(List<?> it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(553101459, $changed, -1,
                    "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$553101459.<anonymous> (TaskListView.kt:304)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        render((List<?>) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
