/*
 * The result screen's composition local: the PlayerHolder of the shown result, read by the result
 * page and its bars as LocalPlayerHolder, LocalResultInfo or LocalShareItem (one local under all three names).
 * Outside a result screen it holds an empty holder.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalPlayerHolder: ProvidableCompositionLocal<PlayerHolder> = staticCompositionLocalOf {
    PlayerHolder(null, null, AiModelTypes.BW_VE, null, false, false, false, "", false, "")
}

val LocalResultInfo: ProvidableCompositionLocal<PlayerHolder> = LocalPlayerHolder

val LocalShareItem: ProvidableCompositionLocal<PlayerHolder> = LocalPlayerHolder

/** The photo result pages (PeView, WatermarkOverlay) read the same holder as the shown photo result. */
val LocalPhotoResult: ProvidableCompositionLocal<PlayerHolder> = LocalPlayerHolder

typealias PhotoResult = PlayerHolder
