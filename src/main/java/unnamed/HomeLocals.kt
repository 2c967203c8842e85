/*
 * The home page's composition locals. LocalHomePositionState keeps where the banner sits on the
 * page; LocalHomeMaterialState is the model config, whose bannerDetails hand the banner its
 * pictures.
 */
package unnamed

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

class HomePositionState {
    val bannerOffset = mutableStateOf(Offset.Zero)
}

val LocalHomePositionState = compositionLocalOf { HomePositionState() }

val LocalHomeMaterialState get() = LocalModelConfig
