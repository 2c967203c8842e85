/*
 * Holds two composable lambda singletons, each wrapping one divider renderer under its own key, so
 * the same instances are reused across compositions. The getters simply return the static fields.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons6 {
    public static final ComposableSingletons6 INSTANCE = new ComposableSingletons6();

    public static Function2 tabRowDividerLambda1 = ComposableLambdaKt.composableLambdaInstance(1201662456, false, DividerLambda1.INSTANCE);

    public static Function2 tabRowDividerLambda2 = ComposableLambdaKt.composableLambdaInstance(155235752, false, DividerLambda2.INSTANCE);

    public final Function2 getTabRowDividerLambda1() {
        return tabRowDividerLambda1;
    }

    public final Function2 getTabRowDividerLambda2() {
        return tabRowDividerLambda2;
    }
}
