/*
 * Reports the start stage with the job id as the message, then asks the link view model to parse
 * the video's remote URL as the link, tracked under the job id.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.VideoSource

internal suspend fun parseDownloadedLink(
    video: VideoSource,
    model: LoadingDialogViewModel?,
    jobId: String,
    linkModel: LinkViewModel?,
    context: Context,
    isLocal: Boolean,
    sourcePath: String,
) {
    // The loading model's status is set directly rather than posted, so this update runs on the
    // main thread.
    withContext(Dispatchers.Main) {
        reportCuttingStart(model, jobId)
    }
    // Nothing is parsed when the video has no remote URL, and a missing width or height is sent as
    // 0.
    video.videoUrl?.let { url ->
        linkModel?.parseLinkWithParams(
            context = context,
            link = url,
            flag = isLocal,
            jobId = jobId,
            eventName = "download",
            thumbnailUrl = sourcePath,
            width = video.width ?: 0,
            height = video.height ?: 0,
            loading = model!!,
            action = "page",
        )
    }
}
