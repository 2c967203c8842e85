/*
 * Provides the content of a single lazy list item that draws only
 * PointsDetailsPageKt.LoadingIndicator, with a skip check and optional tracing around it. The
 * Object overload unboxes the arguments for callers that see it as a plain Function3.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class PointsLazyItemLambdaOne implements Function3 {
    public static final PointsLazyItemLambdaOne INSTANCE = new PointsLazyItemLambdaOne();

    public final void invoke(LazyItemScope scope, Composer composer, int changed) {
        String paramName = "$this$item";
        Intrinsics.checkNotNullParameter(scope, paramName);
        // With changed = 16 the masked value is 16, and the call returns early if the composer is
        // skipping. With changed = 17 or 0 it always draws.
        if ((changed & 17) == 16) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1326765251, changed, -1, "com.obvinix.ven.ui.person.page.ComposableSingletons$PointsDetailsPageKt.lambda$-1326765251.<anonymous> (PointsDetailsPage.kt:266)");
        }

        PointsDetailsPageKt.LoadingIndicator(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
