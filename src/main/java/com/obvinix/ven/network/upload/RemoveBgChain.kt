/*
 * Prepares a background removal job. After the network check and video validation, it uploads the
 * video and then its thumbnail, both under the AICutout process label, and emits one RemoveBgPram
 * pairing the two returned ids. Any failed step emits null instead and skips the rest, so no
 * thumbnail is sent when the video upload fails. The flow closes after its single value.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.removebg.RemoveBgPram
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import unnamed.VideoInfo

object RemoveBgChain {
    suspend fun handle(
        context: Context,
        videoPath: String,
        tumbbitmap: String,
        videoInfoBean: VideoInfo?,
        loadingState: LoadingDialogViewModel,
    ) = callbackFlow<RemoveBgPram?> {
        // 1. 網路權限校驗
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null)
            close()
            return@callbackFlow
        }

        // 2. 影片校驗
        if (!UploadStepUtils.validateVideoInput(
                loadingState,
                videoPath,
                videoInfoBean,
            )
        ) {
            trySend(null)
            close()
            return@callbackFlow
        }

        // 3. 上傳本地影片 (使用統一公共函數)
        val customId = DataHelper.user?.email
        // The role label is derived as in PeChain: no email gives a Guest label, and vipData
        // exactly true gives Paid, so a logged-in user with vipData false gets LoggedinFree.
        val roleType = when {
            customId == null ->
                if (DataHelper.vipData == true) "GuestPaid" else "GuestFree"

            else ->
                if (DataHelper.vipData == true) "LoggedinPaid" else "LoggedinFree"
        }
        val uploadedAssetId = UploadStepUtils.uploadVideo(
            context = context,
            videoPath = videoPath,
            process = "AICutout",
            roleType = roleType,
            loadingState = loadingState,
        )

        if (uploadedAssetId == null) {
            trySend(null)
            close()
            return@callbackFlow
        }

        // The thumbnail path goes through the same video upload helper and reuses the video's
        // process and role labels.
        val tumbId =
            UploadStepUtils.uploadVideo(context, tumbbitmap, "AICutout", roleType, loadingState)

        if (tumbId == null) {
            trySend(null)
            close()
            return@callbackFlow
        }

        trySend(
            RemoveBgPram(
                uploadedAssetId, tumbId, null, null, null,
            ),
        )
        close()
    }
}
