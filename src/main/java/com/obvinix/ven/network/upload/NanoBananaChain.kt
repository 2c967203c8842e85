/*
 * Builds the NanoPram request for an image job with one to three input images and emits it once
 * through a callbackFlow. After the network check, local images are uploaded under the NanoBanana
 * label with the user's tier, while http paths pass through unchanged. Each image becomes a
 * NanoImageData named image/ plus its file extension. The first image's path also becomes fnid.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.nanobanana.NanoImageData
import com.obvinix.ven.model.nanobanana.NanoPram
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import unnamed.FileUtils

object NanoBananaChain {
    suspend fun handle(context: Context, imagePath: String,imagePath2: String,imagePath3: String, loadingState:LoadingDialogViewModel) = callbackFlow<NanoPram?> {
        val param = if(!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            null
        }else{
            val  type = if (DataHelper.user?.email==null){
                if(DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            }else{
                if(DataHelper.vipData==true) "LoggedinPaid" else "LoggedinFree"
            }
            val images = mutableListOf<NanoImageData>()
            var mainPath: String? = null
            var uploadFailed = false
            // A path starting with http is treated as already remote. Anything else is uploaded,
            // and the upload may return null.
            if (imagePath.startsWith("http")){
                mainPath = imagePath
            }else{
                mainPath = UploadStepUtils.uploadVideo(context,imagePath,"NanoBanana",type,loadingState)
            }
            images.add(NanoImageData(mainPath, "image/"+FileUtils.getFileExtension(imagePath)))
            // An empty string means the image is absent and nothing is added. Entries keep input
            // order, so an empty second path with a set third path gives two entries, main then
            // third.
            imagePath2.takeIf { it!="" }?.let {
                var path: String? = null
                // Remote or local source is decided by each image's own path
                if (it.startsWith("http")){
                    path = imagePath2
                }else{
                    path = UploadStepUtils.uploadVideo(context,it,"NanoBanana",type,loadingState)
                }
                if (path == null) uploadFailed = true
                images.add(NanoImageData(path, "image/"+FileUtils.getFileExtension(imagePath2)))
            }
            imagePath3.takeIf { it!="" }?.let {
                var path: String? = null
                if (it.startsWith("http")){
                    path = imagePath3
                }else{
                    path = UploadStepUtils.uploadVideo(context,it,"NanoBanana",type,loadingState)
                }
                if (path == null) uploadFailed = true
                images.add(NanoImageData(path, "image/"+FileUtils.getFileExtension(imagePath3)))
            }
            // A request is built only if every image has a path. If any is null, null
            // is emitted.
            if(mainPath==null || uploadFailed){
                null
            }else{
                NanoPram(images, null, 8802, null, null, null, mainPath)
            }
        }
        // Exactly one value is sent and the flow is closed, because a callbackFlow block must not
        // finish while still open.
        trySend(param)
        close()
    }
}
