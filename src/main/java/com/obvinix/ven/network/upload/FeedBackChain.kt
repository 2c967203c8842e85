/*
 * Uploads feedback images and an optional voice file, then emits the resulting URLs as one list
 * from a callback flow. It first checks the network, then derives a user-type tag, uploads each
 * image after resizing and uploads the voice file last. Every path emits exactly once and then
 * closes the flow, so a collector's collect returns.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import unnamed.AppLogger

object FeedBackChain {
    suspend fun handle(
        context: Context,
        imagePath: List<String>,
        voicePath: String?,
        loadingState: LoadingDialogViewModel
    ) = callbackFlow<List<String>?> {
        // 前置检查未通过时发送 null 并结束
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null)
            close()
            return@callbackFlow
        }

        val imageUrls: MutableList<String> = mutableListOf()
        // A missing email means guest, and only a VIP flag of true counts as paid; with no email
        // and VIP true the tag is "GuestPaid".
        var userType =
            if (DataHelper.getUser()?.email == null) {
                if (DataHelper.getIsVip() == true) "GuestPaid" else "GuestFree"
            } else {
                if (DataHelper.getIsVip() == true) "LoggedinPaid" else "LoggedinFree"
            }

        for (url in imagePath) {
            var imagePath = UploadStepUtils.resizeImageIfLarge(url)

            val uploadUrl = UploadStepUtils.uploadVideo(
                context,
                imagePath,
                "FeedBack",
                userType,
                loadingState
            )
            uploadUrl?.let {
                AppLogger.writeImageLog(ObviNixVikPeaApp.getInstance()!!, "path:", it)
                imageUrls.add(it)
            }

            // This runs after every image, so if the first upload fails the empty list is emitted
            // and no voice upload happens. Failures after one success are skipped silently.
            if (imageUrls.isEmpty()) {
                trySend(imageUrls)
                close()
                return@callbackFlow
            }
        }

        // A null voice path is passed as an empty string.
        val voiceUrl = UploadStepUtils.uploadVideo(
            context,
            voicePath?:"",
            "FeedBack",
            userType,
            loadingState
        )
        // The voice URL goes after the image URLs. Without it, the same image-only list is emitted
        // below.
        voiceUrl?.let {
            AppLogger.writeImageLog(ObviNixVikPeaApp.getInstance()!!, "path:", it)
            imageUrls.add(it)
            trySend(imageUrls)
            close()
            return@callbackFlow
        }
        trySend(imageUrls)
        close()
    }
}
