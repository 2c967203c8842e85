/*
 * Groups one page's settings with the Compose state holders its UI reads and writes, so that
 * changes to the current page, sound or playback recompose whatever observes them.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class PageState(
    val preSubFunc: SubFunction = SubFunction.Image2Video,
    val categoryBean: NewMaterialCategoryBean? = null,
    val title: String? = null,
    val index: Int = 0,
    val currentPage: MutableState<Int> = mutableIntStateOf(index),
    // Sound stays on when the application instance is not available
    val isPlayVolume: MutableState<Boolean> = mutableStateOf(
        ObviNixVikPeaApp.getInstance()?.let {
            /**
             * Read only once, when the default value is built, so later changes to the stored
             * setting do not reach an existing PageState.
             */
            DataHelper.isVideoVolumeOn(it)
        } ?: true
    ),
    val isPlayVideo: MutableState<Boolean> = mutableStateOf(true),
)
