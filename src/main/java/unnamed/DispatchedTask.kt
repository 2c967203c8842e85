/*
 * Runs a dispatched coroutine resumption as a task. run takes the stored state, chooses between a
 * value, the stored exception or a cancellation, and resumes the delegate's inner continuation
 * with it. Subclasses supply the delegate, the state and optional hooks for reading results and
 * reacting to cancellation. Any throwable that escapes is routed to handleFatalException.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal abstract class DispatchedTask<in T>(@JvmField public var resumeMode: Int) : TaskBase() {

    abstract fun getDelegate(): Continuation<T?>

    public abstract fun takeState(): Any?

    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * The unchecked cast assumes the state already holds a value of type T. It is only reached
     * when getExceptionalResult found no exception.
     */
    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    /**
     * This hook receives the taken state and the cause just before a cancelled task resumes with
     * that cause. The default does nothing.
     */
    internal open fun cancelResult(state: Any?, cause: Throwable) {}

    public final override fun run() {
        try {
            val delegate = getDelegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context

            // install the continuation's thread context elements while it is resumed
            val oldValue = updateThreadContext(context, countOrElement)
            // Bookkeeping for undispatched completion is only set up when thread context elements
            // were actually installed.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS)
                continuation.updateUndispatchedCompletion(context, oldValue) else null
            try {
                // check for cancellation if we are dispatching a cancellable task
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)

                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode)
                    context[Job] else null
                // An inactive job drops the taken value. cancelResult receives it, and the
                // continuation resumes with the job's cancellation exception instead.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // The context is restored when there is no undispatched completion, or when its
                // clearThreadContext returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Any throwable from resuming, including one thrown inside the continuation, stops
            // here and never leaves run.
            handleFatalException(e)
        }
    }

    fun handleFatalException(exception: Throwable) {
        // The failure becomes the cause of a CoroutinesInternalError naming this task. It is
        // reported through handleCoroutineException with the delegate's context.
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            exception)
        handleCoroutineException(getDelegate().context, reason)
    }
}
