/*
 * Draws a Material 3 horizontal divider with default settings as the body of a composable lambda.
 * invoke unpacks the Composer and the change flags and calls render. render skips the whole group
 * when the flags and composer allow it, and wraps drawing in trace events only while tracing is
 * active.
 */
package unnamed;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DividerLambda1 implements Function2 {
    public static final DividerLambda1 INSTANCE = new DividerLambda1();

    public DividerLambda1() {

    }

    public final void render(Composer composer, int i) {
        // Low two bits equal to 2 together with a skipping composer let recomposition reuse the
        // previous output instead of redrawing.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1201662456, i, -1, "com.example.ven.ui.removebg.view.ComposableSingletons$ScrollableTabRowKt.lambda$1201662456.<anonymous> (ScrollableTabRow.kt:53)");
        }
        // Mask 7 marks the first three arguments as unset, so the divider's default modifier,
        // thickness and color apply.
        DividerKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
