/*
 * Action that finishes the Activity found from the context; nothing happens when none is found.
 */
package unnamed

import android.content.Context

private class FinishActivityAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        ContextUtils.getActivity(context)?.finish()
    }
}
