/*
 * Each public function returns a callbackFlow that checks the network through UploadStepUtils,
 * derives an account tag from DataHelper.user and DataHelper.vipData, uploads the image(s) with
 * uploadVideo and sends one request object built from the upload results. Every path ends in
 * close, so the flow completes after its single emission and a collector's collect returns.
 * Null is sent whenever the network
 * check or a required upload fails.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.ImageToVideoParm
import com.obvinix.ven.model.generate.NodeValue
import com.obvinix.ven.model.generate.TextBetterParm
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

// Upload chains that turn local images into generation request parameters.
// Each flow emits the built parameters, or null when the upload could not be done.
object ImageToVideoChain {

    /**
     * Emits one ImageToVideoParm for one or two images, and the first upload is always both origin
     * and the first entry of images.
     */
    suspend fun handle(
        context: Context,
        imagePath: String,
        imagePathSencend: String?,
        loadingState: LoadingDialogViewModel,
    ) = callbackFlow {
        // Each early exit closes the flow before returning, because a callbackFlow block that
        // finishes while still open throws IllegalStateException.
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null); close(); return@callbackFlow
        }
        val user = DataHelper.user
        // The tag depends on two facts: a missing email means guest, and vipData exactly true
        // means paid. For example, a null user with vipData true gives "GuestPaid", and a user
        // with an email and vipData null gives "LoggedinFree".
        val currentTag = when {
            user?.email == null -> {
                if (DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            }
            DataHelper.vipData == true -> "LoggedinPaid"
            else -> "LoggedinFree"
        }
        val uploadFile = UploadStepUtils.uploadVideo(context, imagePath, process = "ImagetoVideo", roleType = currentTag, loadingState = loadingState)
        if (uploadFile == null) {
            trySend(null); close(); return@callbackFlow
        }

        // A null or empty second path produces a single-image request rather than an error.
        if (imagePathSencend.isNullOrEmpty()) {
            trySend(ImageToVideoParm(
                images = arrayOf(uploadFile),
                taskID = 8802,
                origin = uploadFile,
            ))
            close()
            return@callbackFlow
        }

        // If the second upload fails, the whole result is null; the request is not reduced to one
        // image.
        val uploadSencond = UploadStepUtils.uploadVideo(context, imagePathSencend, process = "ImagetoVideo", roleType = currentTag, loadingState = loadingState)
        if (uploadSencond != null) {
            trySend(ImageToVideoParm(
                origin = uploadFile,
                images = arrayOf(uploadFile, uploadSencond),
                taskID = 8802
            ))
        } else {
            trySend(null)
        }
        close()
    }

    private suspend fun handleAiText(loadingState: LoadingDialogViewModel, context: Context, imagePath:String) = callbackFlow {
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null); close(); return@callbackFlow
        }
        val user = DataHelper.user
        val currentTag = when {
            user?.email == null -> if (DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            DataHelper.vipData == true -> "LoggedinPaid"
            else -> "LoggedinFree"
        }
        // Unlike the other flows, a failed upload here still emits a TextBetterParm with a null
        // frame, so collectors must check frame instead of checking for null.
        var uploadFile = UploadStepUtils.uploadVideo(context, imagePath, process = "AITextOptimize", roleType = currentTag, loadingState = loadingState)
        if (uploadFile == null) {
            trySend(TextBetterParm(frame = null, taskID = 8802))
        } else {
            trySend(TextBetterParm(frame = uploadFile, taskID = 8802))
        }
        close()
    }

    suspend fun handleConfui(context: Context, imagePath: String, loadingState: LoadingDialogViewModel) = callbackFlow {
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null); close(); return@callbackFlow
        }
        val user = DataHelper.user
        val currentTag = when {
            user?.email == null -> if (DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            DataHelper.vipData == true -> "LoggedinPaid"
            else -> "LoggedinFree"
        }
        var uploadFile = UploadStepUtils.uploadVideo(context, imagePath, process = "ImagetoVideo", roleType = currentTag, loadingState = loadingState)
        if (uploadFile == null) {
            trySend(null); close(); return@callbackFlow
        }
        // The upload result goes into a single NodeValue with type 0 and node "12", and
        // output_nodes holds "26".
        val temp = NodeValue()
        temp.type = 0
        temp.node = "12"
        temp.url = uploadFile
        val fileListPram = listOf<NodeValue>(temp)
        val output_nodes = listOf<String>("26")
        // file_path and the only file_list entry carry the same upload result.
        trySend(ConfyUiImageToVideoPram(
            "251014_z_sora_i2v_api.json",
            taskID = 8802,
            file_path = uploadFile,
            file_list = fileListPram,
            output_nodes = output_nodes))
        close()
    }
}
