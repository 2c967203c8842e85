/*
 * Uploads a local video for an enhancement job and reports the outcome through a flow that emits
 * one value: null if the network check or upload fails, else a PhotoEnhancerPram built from the
 * uploaded asset id. The model type picks the process label, and the user's login and VIP state
 * pick the role label; both are sent with the upload. The flow closes after that value.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.ve.PhotoEnhancerPram
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import unnamed.AiModels.AiModelTypes

object PeChain {
    suspend fun handle(
        context: Context,
        videoPath: String,
        mainContextEntity: AiModelTypes,
        loadingState: LoadingDialogViewModel,
    ) = callbackFlow<PhotoEnhancerPram?> {
        // 1. 網路權限校驗
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null)
            // close is needed even on this early exit, since a callbackFlow block that
            // returns while still open fails with IllegalStateException.
            close()
            return@callbackFlow
        }

        val process =
            when (mainContextEntity) {
                AiModelTypes.K4_VE -> "4KEnlage"
                AiModelTypes.NEWORK_VIDEO_VE -> "OnlineVideos"
                AiModelTypes.ANIMATION_VE -> "AnimeRestoration"
                AiModelTypes.NIGHT_SENCE_VE -> "LowlightEnhance"
                AiModelTypes.BW_VE -> "Colorize"
                AiModelTypes.FACE_VE -> "FaceEnhance"
                AiModelTypes.SPEED_VE -> "GeneralEnhancerSpeed"
                AiModelTypes.SENCE_VE -> "LandscapeEnhance"
                AiModelTypes.COLOR_VE -> "ColorEnhance"
                AiModelTypes.MOIVE_VE -> "MovieRestoration"
                else -> "AIVideoEnhance"
            }
        val customId = DataHelper.user?.email
        // A missing email means guest, and vipData counts as paid only when exactly true, so a
        // guest with null vipData gets GuestFree.
        val roleType = when {
            customId == null ->
                if (DataHelper.vipData == true) "GuestPaid" else "GuestFree"

            else ->
                if (DataHelper.vipData == true) "LoggedinPaid" else "LoggedinFree"
        }
        // 2. 上傳本地影片 (使用統一公共函數)
        val uploadedAssetId = UploadStepUtils.uploadVideo(
            context = context,
            videoPath = videoPath,
            process = process,
            roleType = roleType,
            loadingState = loadingState,
        )

        if (uploadedAssetId == null) {
            trySend(null)
            close()
            return@callbackFlow
        }

        trySend(
            PhotoEnhancerPram(null, uploadedAssetId, uploadedAssetId, uploadedAssetId, null, null, null, null, null, null, null, null),
        )
        close()
    }
}
