/*
 * The content that MediaPickerActivity sets inside its MediaType2 provider: the picker screen.
 */
package unnamed

import androidx.compose.runtime.Composable

object MediaPickerSingletons {
    val lambda1: @Composable () -> Unit = { MediaPickerPage() }
}
