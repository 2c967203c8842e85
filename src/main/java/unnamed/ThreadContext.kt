/*
 * Installs and later undoes a coroutine context's thread context elements around a section of
 * code. updateThreadContext returns a state, and restoreThreadContext must then be called on the
 * same context with that state. Zero elements cost nothing, a single element is updated directly,
 * and several are pushed onto a ThreadContextStack.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

private val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// Yields the element itself while it is the only thread context element seen, afterwards their count
private val countElements: (Any?, Element) -> Any? = { count, element ->
    if (element is ThreadContextElement<*>) {
        val inCount = count as? Int ?: 1
        if (inCount != 0) inCount + 1 else element
    } else {
        count
    }
}

/**
 * Keeps the first thread context element met in fold order; restore uses it when exactly one
 * element exists.
 */
private val findFirstElement: (ThreadContextElement<*>?, Element) -> ThreadContextElement<*>? =
    { found, element ->
        if (found != null) found // already found, don't do anything
        else element as? ThreadContextElement<*>
    }

@Suppress("USELESS_CAST")
private val updateStack: (ThreadContextStack, Element) -> ThreadContextStack = { stack, element ->
    if (element is ThreadContextElement<*>) {
        element as ThreadContextElement<Any?>
        stack.push(element, element.updateThreadContext(stack.context))
    }
    stack
}

/**
 * Returns 0 if the given [CoroutineContext] has no ThreadContextElements,
 * the element itself if it has exactly one, or their number otherwise.
 */
internal fun CoroutineContext.threadContextElements(): Any =
    fold(0, countElements)!!

internal fun CoroutineContext.restoreThreadContext(oldState: Any) {
    if (oldState === NO_THREAD_ELEMENTS) return
    // automatically promotes to ThreadContextStack in the branch
    if (oldState is ThreadContextStack) {
        oldState.restore(this)
    } else {
        // The non-null cast needs a thread context element in this context, because oldState came
        // from that single element's own update.
        @Suppress("UNCHECKED_CAST")
        val firstElement = fold(null, findFirstElement) as ThreadContextElement<Any?>
        firstElement.restoreThreadContext(this, oldState)
    }
}

/**
 * Updates the ThreadContextElements of this context and returns the state to pass to
 * [restoreThreadContext]. [oldState] is a result of [threadContextElements] or null.
 */
internal fun CoroutineContext.updateThreadContext(oldState: Any?): Any {
    // Passing in an earlier count result avoids folding the context a second time.
    val threadContextElements = oldState ?: threadContextElements()
    // Example: with elements A and B the count is 2, so both are updated onto a new stack; with
    // only A, A itself is returned and its update result becomes the state.
    return when {
        threadContextElements === 0 -> NO_THREAD_ELEMENTS
        threadContextElements is Int -> {
            fold(ThreadContextStack(this, threadContextElements), updateStack)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            return (threadContextElements as ThreadContextElement<Any?>).updateThreadContext(this)
        }
    }
}
