/*
 * Returns window insets that are zero on every side, built inside a Compose replace group with
 * optional trace events. The untyped invoke casts its two arguments and forwards them to
 * getInsets.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Supplies empty [WindowInsets] (all sides zero) within its own replace group.
 */
object ZeroWindowInsets : TwoArgFunction {
    fun getInsets(composer: Composer, changed: Int): WindowInsets {
        // This group must be closed by endReplaceGroup before returning, or the composer's group
        // nesting is left unbalanced.
        composer.startReplaceGroup(566540079)
        if (isTraceInProgress()) {
            traceEventStart(
                566540079, changed, -1,
                "com.example.app.common.composeDialog.aihuman.aiHumanTempleListDialog.<anonymous> (AiHumanTempleListDialog.kt:97)"
            )
        }
        val insets = WindowInsets(0, 0, 0, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return insets
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        // The first argument must be a Composer and the second a Number. Any other type throws
        // ClassCastException.
        return getInsets(o as Composer, (o1 as Number).toInt())
    }
}
