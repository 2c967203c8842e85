/*
 * The AI human template tabs' fixed slots: the tabs draw their own bordered labels, so the row
 * gets no selection indicator and no divider.
 */
package unnamed

import androidx.compose.runtime.Composable

object TabAnimations {
    private val noIndicator: @Composable (List<TabPosition>) -> Unit = {}
    private val noDivider: @Composable () -> Unit = {}

    fun indicatorAnimationSpec(): @Composable (List<TabPosition>) -> Unit = noIndicator

    fun contentAnimationSpec(): @Composable () -> Unit = noDivider
}
