/*
 * Draws one audio row of the media picker (VoiceItem) from a caller that holds the Composer
 * itself, as the lazy list's item lambda does.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private val voiceItemContent: @Composable (MediaItem2) -> Unit = { VoiceItem(it) }

fun voiceItemWrapper(item: MediaItem2, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    (voiceItemContent as (MediaItem2, Composer, Int) -> Unit)(item, composer, changed)
}
