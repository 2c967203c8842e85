/*
 * Supplies the per-cell content for a lazy grid. The constructor captures the pager, media type,
 * view model, shared states, scope, launchers, ordinal and blocked flag once. Every cell call then
 * passes all of them unchanged, together with the item at its index, to mediaGridItemWrapper. As a
 * result, all cells read and write the same pathState, selectedState and blockedState objects.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Lambda

class LazyGridItemsContent(
    val items: List<MediaItem2>,
    val pagerState: PagerState,
    val mediaType: MediaType2,
    val model: MediaPickerViewModel,
    val pathState: MutableState<String>,
    val selectedState: MutableState<String>,
    val scope: CoroutineScope,
    val photoLauncher: ActivityResultLauncher<Intent>,
    val videoLauncher: ActivityResultLauncher<Intent>,
    val mediaTypeOrdinal: Int,
    val blockedState: MutableState<Boolean>
) : Lambda<Any?>(4), FourArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Casts the four untyped arguments in order; a wrong type throws ClassCastException, and
        // an index outside items throws from the lookup below.
        invoke(p1 as LazyGridItemScope, p2 as Int, p3 as Composer, p4 as Int)
    }

    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val item = this.items[index]
        // Both change masks are passed as 0, not the incoming changed value, so the callee gets no
        // change information from this caller; the item scope is not used.
        mediaGridItemWrapper(
            pagerState = this.pagerState,
            item = item,
            mediaType = this.mediaType,
            model = this.model,
            pathState = this.pathState,
            selectedState = this.selectedState,
            scope = this.scope,
            photoLauncher = this.photoLauncher,
            videoLauncher = this.videoLauncher,
            mediaTypeOrdinal = this.mediaTypeOrdinal,
            blockedState = this.blockedState,
            composer = composer,
            changed = 0,
            changed1 = 0,
        )
    }
}
