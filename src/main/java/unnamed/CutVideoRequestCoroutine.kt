/*
 * Moves the loading dialog into its next stage on the main thread and then calls removeBackground
 * with the trimmed file, the frame image path, the parsed video info and the range length in whole
 * seconds.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.removebg.viewmodel.RemoveBgViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.round

internal suspend fun cutVideoRequest(
    removeBgVm: RemoveBgViewModel?,
    ctx: Context,
    isFreeUser: Boolean,
    cutPath: String,
    outputPath: String,
    vm: LoadingDialogViewModel?,
    vb: MutableState<VideoInfo?>,
    startTime: MutableLongState,
    endTime: MutableLongState
) {
    withContext(Dispatchers.Main) {
        loadingState(vm, cutPath)
    }
    // The range length uses float division and rounding, so 2,500 to 8,200 ms gives 5.7 s, which
    // becomes 6.
    removeBgVm?.uploadAndCollect(
        ctx,
        isFreeUser,
        cutPath,
        outputPath,
        vm!!,
        vb.value,
        round((endTime.longValue - startTime.longValue) / 1000.0f)
            .toLong()
    )
}
