/*
 * Runs the block through the base class's collection, then throws unless the collector's y()
 * reports true once collection returns normally. i builds a copy with new context, capacity and
 * overflow settings that keeps the same block, so every copy applies the same check.
 */
package unnamed

/**
 * Channel flow builder whose block has to keep the channel open with awaitClose until it is closed.
 */
class CallbackFlowBuilder<T>(
    private val scope: suspend iw3<T>.() -> Unit,
    context: pl0 = h81.a,
    // -2 selects the default buffered capacity
    capacity: Int = -2,
    onBufferOverflow: b00 = b00.SUSPEND
) : r40<T>(scope, context, capacity, onBufferOverflow) {

    override suspend fun h(collector: iw3<T>) {
        super.h(collector)
        // The check runs only after super.h returns; if the block throws, that exception
        // propagates and this message is never raised.
        if (!collector.y()) {
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                        "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                        "See callbackFlow API documentation for the details."
            )
        }
    }

    override fun i(context: pl0, capacity: Int, onBufferOverflow: b00): q40<T> =
        CallbackFlowBuilder(scope, context, capacity, onBufferOverflow)
}
