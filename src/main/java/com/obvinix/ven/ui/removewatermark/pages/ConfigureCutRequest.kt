/*
 * Fills an AiRemoveVideoCutTimeBuilder with the local video path, its rotation and the cropping
 * endpoint. It then registers a result listener that passes the returned job id, together with
 * this call's arguments, on to startCutJob, and a failure listener that shows the server-error
 * state, as a failed submit of this job does.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import com.obvinix.videoediting.AiRemoveVideoCutTimeBuilder
import kotlinx.coroutines.CoroutineScope
import unnamed.MediaValidator
import unnamed.StoragePaths
import unnamed.VideoSource

internal fun configureCutRequest(
    video: VideoSource,
    removeModel: RemoveWaterViewModel?,
    scope: CoroutineScope,
    model: LoadingDialogViewModel?,
    linkModel: LinkViewModel?,
    context: Context,
    isLocal: Boolean,
    sourcePath: String,
    builder: AiRemoveVideoCutTimeBuilder,
) {
    // Rotation is read back from the path stored here, so the source path must be set before
    // setRotation.
    builder.setSourcePath(video.localPath!!)
    builder.setRotation(MediaValidator.getRotation(builder.getSourcePath()))
    builder.setRequestUrl(StoragePaths.serverUrl + "/video_handler/video_cropping")
    // Everything except the job id is captured from this call, so the listener carries the models,
    // scope and source path through to the parse step.
    builder.setResultListener { jobId ->
        startCutJob(
            removeModel = removeModel,
            scope = scope,
            video = video,
            model = model,
            linkModel = linkModel,
            context = context,
            isLocal = isLocal,
            sourcePath = sourcePath,
            jobId = jobId,
        )
    }
    builder.setOnFailure {
        model?.loadingStatus?.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }
}
