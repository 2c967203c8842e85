/*
 * Draws one tile of the media picker's grid (MediaGridItem) from a caller that holds the Composer
 * itself, as the lazy grid's item lambda does.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the tile's arguments plus a Composer and change flags, and draws MediaGridItem with each
 * tile argument passed on in the same order.
 */
fun mediaGridItemWrapper(
    pagerState: PagerState,
    item: MediaItem2,
    mediaType: MediaType2,
    model: MediaPickerViewModel?,
    pathState: MutableState<String>,
    selectedState: MutableState<String>,
    scope: CoroutineScope,
    photoLauncher: ActivityResultLauncher<Intent>,
    videoLauncher: ActivityResultLauncher<Intent>,
    mediaTypeOrdinal: Int,
    blockedState: MutableState<Boolean>,
    composer: Composer,
    changed: Int,
    changed1: Int,
) {
    // Wraps the tile in a composable lambda so it can be run with an explicit Composer instead of
    // from a composable function.
    val content: @Composable () -> Unit = {
        MediaGridItem(
            pagerState, item, mediaType, model, pathState, selectedState, scope,
            photoLauncher, videoLauncher, mediaTypeOrdinal, blockedState
        )
    }
    // Treating the lambda as a function of Composer and Int runs MediaGridItem in the caller's
    // composition, with changed as its change mask.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed)
}
