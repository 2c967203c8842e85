/*
 * Draws a Material 3 horizontal divider with default settings as a composable lambda body. invoke
 * casts its two arguments to a Composer and an int flag word and calls render. render returns
 * early through skipToGroupEnd when nothing changed and the composer is skipping, and emits trace
 * start and end events only when tracing runs.
 */
package unnamed;

import androidx.compose.material3.DividerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DividerLambda2 implements Function2 {
    public static final DividerLambda2 INSTANCE = new DividerLambda2();

    public DividerLambda2() {

    }

    public final void render(Composer composer, int i) {
        // The flag test plus getSkipping decides whether this pass can be skipped entirely.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(155235752, i, -1, "com.example.ven.ui.removebg.view.ComposableSingletons$ScrollableTabRowKt.lambda$155235752.<anonymous> (ScrollableTabRow.kt:77)");
        }
        // Default bit mask 7 makes the null, 0.0f and 0L arguments fall back to the divider's own
        // defaults.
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
