/*
 * Sends list rendering to an extension composable with an empty body, so no UI is drawn.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun ListContentLambda.PlaceholderListContent(list: List<Any?>) {

}

object ListContentLambda {
    @Composable
    fun render(list: List<Any?>) = PlaceholderListContent(list)
}
