/*
 * Starts a server-side trim of the video between the two time states. It reports the start stage,
 * then builds a cut request whose listener chains into startCutJob and parseDownloadedLink. Last,
 * it sets the time range and executes the request.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import androidx.compose.runtime.MutableLongState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import com.obvinix.videoediting.AiRemoveVideoCutTimeBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.VideoSource

// 裁剪视频，完成后解析下载链接
internal suspend fun cutVideoAndParse(
    startTime: MutableLongState,
    endTime: MutableLongState,
    model: LoadingDialogViewModel?,
    sourcePath: String,
    video: VideoSource,
    removeModel: RemoveWaterViewModel?,
    scope: CoroutineScope,
    linkModel: LinkViewModel?,
    context: Context,
    isLocal: Boolean,
) {
    withContext(Dispatchers.Main) {
        // Here the message is the source path; once the job id arrives, parseDownloadedLink
        // replaces it with that id.
        reportCuttingStart(model, sourcePath)
    }
    val builder = AiRemoveVideoCutTimeBuilder()
    // configureCutRequest fills the builder that configure passes in, and the times are then set
    // on the object configure returns.
    val cutBuilder = builder.configure { innerBuilder ->
        configureCutRequest(
            video = video,
            removeModel = removeModel,
            scope = scope,
            model = model,
            linkModel = linkModel,
            context = context,
            isLocal = isLocal,
            sourcePath = sourcePath,
            builder = innerBuilder,
        )
    }
    // The times are read from the states only at this point, so their values right before execute
    // are the ones sent.
    cutBuilder.setStartTime(startTime.longValue)
    cutBuilder.setEndTime(endTime.longValue)
    cutBuilder.execute()
}
