/*
 * Upload step of the AI human job: after a network check it puts the person's picture or video and
 * the audio on storage (a path that starts with http is already there) and emits one
 * NewAiHumanParm with both addresses, or null when the network or an upload failed, then closes.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.NewAiHumanParm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

object AiHumanChain {

    suspend fun handle(
        context: Context,
        videoPath: String,
        audioPath: String,
        loadingState: LoadingDialogViewModel
    ): Flow<NewAiHumanParm?> = channelFlow {
        val param = if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            null
        } else {
            val type = if (DataHelper.user?.email == null) {
                if (DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            } else {
                if (DataHelper.vipData == true) "LoggedinPaid" else "LoggedinFree"
            }
            val imageUrl = if (videoPath.startsWith("http")) videoPath
            else UploadStepUtils.uploadVideo(context, videoPath, "DigitalHuman", type, loadingState)
            val audioUrl = when {
                audioPath.isEmpty() || imageUrl == null -> null
                audioPath.startsWith("http") -> audioPath
                else -> UploadStepUtils.uploadAudio(context, audioPath, "DigitalHuman", type)
            }
            if (imageUrl == null || audioUrl == null) null else NewAiHumanParm(imageUrl = imageUrl, audioUrl = audioUrl)
        }
        trySend(param)
        close()
    }
}
