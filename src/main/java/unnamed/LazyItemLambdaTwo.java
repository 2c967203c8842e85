/*
 * Another lazy item body that shows only PointsDetailsPageKt.LoadingIndicator. Its logic matches
 * PointsLazyItemLambdaOne, but it is traced and registered under its own key.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LazyItemLambdaTwo implements Function3 {
    public static final LazyItemLambdaTwo INSTANCE = new LazyItemLambdaTwo();

    public final void invoke(LazyItemScope scope, Composer composer, int changed) {
        String paramName = "$this$item";
        Intrinsics.checkNotNullParameter(scope, paramName);
        // Bit 0 clear and bit 4 set is the only pattern that allows a skip, and even then only
        // while the composer reports skipping.
        if ((changed & 17) == 16) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2111716844, changed, -1, "com.obvinix.ven.ui.person.page.ComposableSingletons$PointsDetailsPageKt.lambda$-2111716844.<anonymous> (PointsDetailsPage.kt:297)");
        }

        PointsDetailsPageKt.LoadingIndicator(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // The boxed int is read through Number, so any Number subclass is accepted.
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
