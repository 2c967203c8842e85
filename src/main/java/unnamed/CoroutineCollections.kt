/*
 * Suspending collection helpers: awaitAll returns early on empty input, and runAllSuspend runs
 * items sequentially.
 */
package unnamed

suspend fun <T> Collection<PendingResult<T>>.awaitAll(): List<T> {
    if (isEmpty()) {
        return emptyList()
    }
    return AwaitAllHelper(toTypedArray()).await()
}

suspend fun Collection<SuspendRunnable>.runAllSuspend() {
    for (item in this) {
        item.run()
    }
}
