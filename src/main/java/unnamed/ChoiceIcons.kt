/*
 * The content of the template row's retry button (TempleListAnimatedContent), reached through
 * ChoiceIcons.instance: the same "Retry" label that the AI human template row shows.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class ChoiceIcons private constructor() {
    fun buttonContent(): @Composable RowScope.() -> Unit = TemplePreviewComposables.buttonContent

    companion object {
        val instance = ChoiceIcons()
    }
}
