/*
 * The video path of the multi-track editor, handed from NewVideoEditActivity to its screen through
 * a composition local; readers with no provider get a null path.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

class VideoPathValue(val path: String?)

object VideoPathLocal {
    @JvmStatic
    val local: ProvidableCompositionLocal<VideoPathValue> = compositionLocalOf { VideoPathValue(null) }
}
