/*
 * Checks the network and the video, then uploads the video and its thumbnail in turn, and emits
 * one VideoEnhancerPram built from both returned values, or null if any step fails. Every path
 * sends exactly one value and then closes the flow, so collection completes.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.ve.VideoEnhancerPram
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import unnamed.MainContext.AiModelTypes
import unnamed.VideoInfo

object VeChain {
    suspend fun handle(
        context: Context,
        videoPath: String,
        tumbbitmap: String,
        mainContextEntity: AiModelTypes,
        videoInfoBean: VideoInfo?,
        loadingState: LoadingDialogViewModel
    ): Flow<VideoEnhancerPram?> = channelFlow {
        // Each early exit sends null and closes, so failure keeps the same one-value shape as
        // success.
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null)
            close()
            return@channelFlow
        }
        
        if (!UploadStepUtils.validateVideoInput(loadingState, videoPath, videoInfoBean)) {
            trySend(null)
            close()
            return@channelFlow
        }

        // 准备参数
        val type = when (mainContextEntity) {
            // Model types not listed here fall through to the general label.
            AiModelTypes.SPEED_VE -> "GeneralEnhancerSpeed"
            AiModelTypes.FACE_VE -> "FaceEnhance"
            AiModelTypes.K4_VE -> "4KEnlage"
            AiModelTypes.ANIMATION_VE -> "AnimeRestoration"
            AiModelTypes.MOIVE_VE -> "MovieRestoration"
            AiModelTypes.NEWORK_VIDEO_VE -> "OnlineVideos"
            AiModelTypes.SENCE_VE -> "LandscapeEnhance"
            AiModelTypes.BW_VE -> "Colorize"
            AiModelTypes.NIGHT_SENCE_VE -> "LowlightEnhance"
            AiModelTypes.COLOR_VE -> "ColorEnhance"
            else -> "AIVideoEnhance"
        }
        
        // A user counts as logged in only when an email is present, and as paid only when vipData
        // is exactly true. For example, an email with a null vipData gives LoggedinFree.
        val userType = if (DataHelper.user?.email != null) {
            if ((DataHelper.vipData == true)) "LoggedinPaid" else "LoggedinFree"
        } else {
            if ((DataHelper.vipData == true)) "GuestPaid" else "GuestFree"
        }

        // 上传视频
        val s = UploadStepUtils.uploadVideo(context, videoPath, type, userType, loadingState)
        // The thumbnail upload runs only after the video upload returned a value, so a failed
        // video upload skips it.
        if (s == null) {
            trySend(null)
            close()
            return@channelFlow
        }

        // 上传缩略图
        val s1 = UploadStepUtils.uploadVideo(context, tumbbitmap, type, userType, loadingState)
        // The thumbnail goes through the same uploadVideo call with the same labels, and the
        // request is sent only when both uploads returned values.
        if (s1 != null) {
            val pram = VideoEnhancerPram(null, s, null, null, null, null, null, s1, null)
            trySend(pram)
        } else {
            trySend(null)
        }
        
        close()
    }
}
