/*
 * Holds four composable lambdas built once when the class initializes. Each wraps the INSTANCE of
 * one lambda class under the same integer key that class passes to traceEventStart. The getters
 * return these shared objects, so callers reuse them instead of allocating new lambdas.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons2 {
    public static final ComposableSingletons2 INSTANCE = new ComposableSingletons2();
    /**
     * These fields are static and non-final, so the static initializer assigns them in declaration
     * order.
     */
    public static Function3 pullRefreshLambda = ComposableLambdaKt.composableLambdaInstance(-1838419661, false, PullRefreshLambda.INSTANCE);
    public static Function3 navigationBarBoxLambda = ComposableLambdaKt.composableLambdaInstance(-1390304076, false, NavigationBarBoxLambda.INSTANCE);
    public static Function3 lazyItemLambdaOne = ComposableLambdaKt.composableLambdaInstance(-1326765251, false, PointsLazyItemLambdaOne.INSTANCE);
    public static Function3 lazyItemLambdaTwo = ComposableLambdaKt.composableLambdaInstance(-2111716844, false, LazyItemLambdaTwo.INSTANCE);

    public final Function3 getNavigationBarBoxLambda$app_enRelease() {
        return navigationBarBoxLambda;
    }

    public final Function3 getLazyItemLambdaOne$app_enRelease() {
        return lazyItemLambdaOne;
    }

    public final Function3 getLazyItemTwo$app_enRelease() {
        return lazyItemLambdaTwo;
    }

    public final Function3 getPullRefreshLambda$app_enRelease() {
        return pullRefreshLambda;
    }
}
