/*
 * Sends the placeholder slot to an extension composable with an empty body, so nothing is drawn.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun PlaceholderContentLambda.PlaceHolderContent() {

}

object PlaceholderContentLambda {
    @Composable
    fun render() = PlaceHolderContent()
}
