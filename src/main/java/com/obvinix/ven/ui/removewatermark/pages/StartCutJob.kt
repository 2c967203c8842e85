/*
 * Records the cut job's id on the removal view model, then starts the link-parsing step in a
 * background coroutine and returns without waiting for it.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.removewatermark.viewmodels.RemoveWaterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.VideoSource

internal fun startCutJob(
    removeModel: RemoveWaterViewModel?,
    scope: CoroutineScope,
    video: VideoSource,
    model: LoadingDialogViewModel?,
    linkModel: LinkViewModel?,
    context: Context,
    isLocal: Boolean,
    sourcePath: String,
    jobId: String,
) {
    // With a null removeModel the id is not stored, but parsing still starts.
    removeModel?.jobId = jobId
    // Dispatchers.Default keeps the parse off the caller's thread, and parseDownloadedLink
    // switches back to Main itself for its UI update.
    scope.launch(Dispatchers.Default) {
        parseDownloadedLink(
            video = video,
            model = model,
            jobId = jobId,
            linkModel = linkModel,
            context = context,
            isLocal = isLocal,
            sourcePath = sourcePath,
        )
    }
}
