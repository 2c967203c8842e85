/*
 * Sends the empty-list slot to an extension composable with an empty body, so nothing is drawn.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun EmptyListContentLambda.PlaceholderEmptyContent() {

}

object EmptyListContentLambda {
    @Composable
    fun render() = PlaceholderEmptyContent()
}
