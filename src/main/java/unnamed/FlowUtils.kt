/*
 * Holds a concurrency value looked up under the kotlinx.coroutines.flow.defaultConcurrency name,
 * plus wrappers that build flows from an upstream flow and a transform.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object FlowUtils {
    val defaultConcurrency = z55.b("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Int.MAX_VALUE)
    /**
     * The block emits transform(value) for every upstream value, one output per input.
     */
    fun mapFlow(flow: Flow<Any?>, transform: suspend (Any?) -> Any?): Flow<Any?> =
        cp1.J(flow) { value -> emit(transform(value)) }
    fun transformFlow(flow: Flow<Any?>, transform: suspend FlowCollector<Any?>.(Any?) -> Unit): Flow<Any?> =
        v40(transform, flow)
}
