/*
 * Draws the svg_icon_warning_2 drawable as an Image with no content description. invoke unboxes
 * the Composer and the change flags and returns Unit.
 */
package unnamed;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class WarningIconLambda implements Function2 {
    public static final WarningIconLambda INSTANCE = new WarningIconLambda();

    public final void render(Composer $composer, int $changed) {
        // The body is skipped only when the low two change bits equal 2 and the composer allows
        // skipping. For example, $changed 2 while skipping jumps to the group end, while $changed
        // 0 or 1 always draws.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1231485216, $changed, -1,
                        "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-1231485216.<anonymous> (TaskListView.kt:156)");
            }
            // The trailing two integers are the change flags and defaults mask that Image reads,
            // so the nulls and 0.0F in between do not override its own defaults.
            ImageKt.Image(
                    PainterResources_androidKt.painterResource(
                            DrawableRes.svg_icon_warning_2, $composer, 0),
                    null,
                    null,
                    null,
                    null,
                    0.0F,
                    null,
                    $composer,
                    48,
                    124
            );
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
