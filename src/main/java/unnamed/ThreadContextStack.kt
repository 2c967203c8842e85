/*
 * Keeps thread context elements with their saved values in parallel arrays, so restore can hand
 * each element back its own value.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ThreadContextStack(
    val context: CoroutineContext,
    capacity: Int
) {
    var size: Int = 0
    val values = arrayOfNulls<Any?>(capacity)
    val elements = arrayOfNulls<ThreadContextElement<Any?>?>(capacity)

    fun push(element: ThreadContextElement<Any?>, value: Any?) {
        // Both arrays share the index size; pushing beyond capacity throws an index exception.
        values[size] = value
        elements[size] = element
        size++
    }

    // 按压入的相反顺序恢复各线程上下文
    fun restore(context: CoroutineContext) {
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
