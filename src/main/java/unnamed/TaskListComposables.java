/*
 * Holds seven composable lambdas, each built once in the static initializer by wrapping a
 * stateless INSTANCE object with composableLambdaInstance, and hands them out through plain
 * getters. The integer key given to each wrapper is the same one that lambda passes to
 * traceEventStart, so a wrapper and its body share a trace key. Function2 entries take only a
 * Composer and change flags. Function3 entries also take a leading argument, such as a
 * ListLoadState, a LazyItemScope or a List.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TaskListComposables {
    public static final TaskListComposables INSTANCE = new TaskListComposables();

    /**
     * These fields are public, static and not final, so any code can reassign them, and the
     * getters then return whatever was assigned last.
     */
    public static Function3 navBarBoxLambda;
    public static Function3 dividerLambda;
    public static Function2 emptyLambda;
    public static Function3 listLambda;
    public static Function3 pullRefreshLambda;
    public static Function3 spacerLambda;
    public static Function2 warningIconLambda;

    public final Function2 getWarningIconLambda() {
        return warningIconLambda;
    }

    public final Function3 getNavBarBoxLambda() {
        return navBarBoxLambda;
    }

    public final Function3 getSpacerLambda() {
        return spacerLambda;
    }

    public final Function2 getEmptyLambda() {
        return emptyLambda;
    }

    public final Function3 getPullRefreshLambda() {
        return pullRefreshLambda;
    }

    public final Function3 getDividerLambda() {
        return dividerLambda;
    }

    public final Function3 getListLambda() {
        return listLambda;
    }

    static {
        warningIconLambda = ComposableLambdaKt.composableLambdaInstance(-1231485216, false,
                WarningIconLambda.INSTANCE);
        listLambda = ComposableLambdaKt.composableLambdaInstance(553101459, false, ListLambda.INSTANCE);
        emptyLambda = ComposableLambdaKt.composableLambdaInstance(-594624460, false, EmptyComposeLambda.INSTANCE);
        pullRefreshLambda = ComposableLambdaKt.composableLambdaInstance(-896846771, false,
                PullRefreshLambda.INSTANCE);
        navBarBoxLambda = ComposableLambdaKt.composableLambdaInstance(-1407858930, false,
                NavBarBoxLambda.INSTANCE);
        dividerLambda = ComposableLambdaKt.composableLambdaInstance(2225630, false, DividerItemLambda.INSTANCE);
        spacerLambda = ComposableLambdaKt.composableLambdaInstance(-1807525164, false,
                SpacerItemLambda.INSTANCE);
    }
}
