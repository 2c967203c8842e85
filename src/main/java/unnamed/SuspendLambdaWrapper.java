/*
 * Adapts a two-argument suspend block into a flow whose collection calls the block with the
 * collector and continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

// Runs the block on the collector and passes the suspension marker through.
public final class SuspendLambdaWrapper extends BaseFlow {
    public final Function2 block;

    public SuspendLambdaWrapper(Function2 suspendFunction2) {
        this.block = suspendFunction2;
    }

    @Override
    public Object invokeBlock(ValueCollector collector, Continuation continuation) {
        Object result = this.block.invoke(collector, continuation);
        // Any non-suspended result is replaced by Unit, so the block's own return value is
        // discarded.
        return result == CoroutineIntrinsics.getCoroutineSuspended() ? result : Unit.INSTANCE;
    }
}
