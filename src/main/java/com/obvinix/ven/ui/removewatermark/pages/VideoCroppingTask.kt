/*
 * Submits the segment list and cropped upload to RemoveWaterViewModel together with a duration in
 * whole seconds. Nothing happens when the list or the view model is null.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import kotlin.math.round
import unnamed.VideoInfo

class VideoCroppingTask(
    /** 分割路径 */
    private val list: List<SuperResolutionSeg>?,
    private val viewModel: RemoveWaterViewModel?,
    private val context: Context,
    private val keepAudio: Boolean,
    private val uploadedUrl: String,
    private val exportPath: String,
    private val model: LoadingDialogViewModel?,
    private val videoInfo: MutableState<VideoInfo?>,
    /** 结束时间 */
    private val endTime: MutableLongState,
    /** 开始时间 */
    private  val startTime: MutableLongState
) {
    suspend fun run() {
        if (list != null && viewModel != null) {
            // On this path model must be non-null, or !! throws a NullPointerException.
            val loadingModel = model!!
            // The video info is read once and may be null.
            val info = videoInfo.value
            // Rounds to the nearest second with ties going to even. For example, 5500 ms gives
            // 5.5, which rounds to 6, and 4500 ms gives 4.5, which rounds to 4. If end is before
            // start, the result is negative.
            val durationSeconds = round((endTime.longValue - startTime.longValue) / 1000F).toLong()
            viewModel.submitVideoTask(
                context = context,
                mineType = keepAudio,
                icon = uploadedUrl,
                file = exportPath,
                loadingViewModel = loadingModel,
                videoInfo = info,
                kitList = list,
                fileSize = durationSeconds
            )
        }
    }
}
