/*
 * Starts the picker's and the template list's background work: launch runs a suspend block on the
 * given scope with the given dispatcher, and dispatcher is the main-thread dispatcher that click
 * handlers post to so that their work runs after the handler has returned.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object CoroutineLauncher {
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    fun dispatcher(): CoroutineDispatcher = Dispatchers.Main
}
