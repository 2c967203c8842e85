/*
 * Lets suspend code run a blocking thunk: withBlockingContext switches to the given context, h81.a
 * by default, and passes thunk and that context to runBlockingInterruptible on the thread running
 * it.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

// Runs thunk on the calling thread; an interrupt is rethrown as a CancellationException.
private fun <T> runBlockingInterruptible(coroutineContext: CoroutineContext, thunk: () -> T): T {
    try {
        val state = sd5()

        state.A(nj2.k(coroutineContext))
        try {
            return thunk()
        } finally {
            // Calling x in finally pairs it with A even when thunk throws.
            state.x()
        }
    } catch (e: InterruptedException) {
        throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
    }
}

suspend fun <T> withBlockingContext(coroutineContext: CoroutineContext = h81.a, thunk: () -> T): T {
    return withContext(coroutineContext) {
        runBlockingInterruptible(this.coroutineContext, thunk)
    }
}
