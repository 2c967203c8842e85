/*
 * Wraps flows in DistinctFlowImpl with a key selector and a key equality. distinctUntilChanged
 * compares values with == and returns a StateFlow as is, while distinctUntilChangedBy uses the
 * caller's equality; both use the identity selector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

val defaultKeySelector: (Any?) -> Any? = { identityKeySelector(it) }

val defaultKeyEquality: (Any?, Any?) -> Boolean = { old, new -> areEqual(old, new) }

// Returns flow itself when it already filters with the same selector and equality.
fun <T> createDistinctFlow(flow: Flow<T>, keySelector: (Any?) -> Any?, keyEquality: (Any?, Any?) -> Boolean): Flow<T> {
    return (flow as? DistinctFlowImpl<*>)?.takeIf {
        // The reference checks mean only the same lambda instances reuse the wrapper, and new but
        // equivalent lambdas add another layer.
        it.keySelector === keySelector && it.c === keyEquality
    }?.let {
        flow
    } ?: DistinctFlowImpl<T>(flow, keySelector, keyEquality)
}

fun identityKeySelector(obj: Any?): Any? {
    return obj
}

fun <T> distinctUntilChanged(flow: Flow<T>): Flow<T> {
    return if (flow is StateFlow<*>) flow else createDistinctFlow(flow, defaultKeySelector, defaultKeyEquality)
}

fun areEqual(obj: Any?, obj2: Any?): Boolean {
    return obj == obj2
}

@Suppress("UNCHECKED_CAST")
fun <T> distinctUntilChangedBy(flow: Flow<T>, keyEquality: (T, T) -> Boolean): Flow<T> {
    // The unchecked cast stores the typed equality, which receives the selector's output, here the
    // values themselves.
    return createDistinctFlow(flow, defaultKeySelector, keyEquality as (Any?, Any?) -> Boolean)
}
