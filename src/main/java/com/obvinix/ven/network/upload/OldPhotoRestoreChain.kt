/*
 * Turns one photo into an OldPhotoRestoreParm request and emits it once through a callbackFlow.
 * After the network check, a local photo is uploaded under the OldPhotoRestore label with the
 * user's tier, while an http path is used directly. The request carries a fixed
 * restore-and-colorize prompt, with ext set to png.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.restore.OldPhotoRestoreParm
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

object OldPhotoRestoreChain {
    suspend fun handle(context: Context, imagePath: String, loadingState:LoadingDialogViewModel) = callbackFlow<OldPhotoRestoreParm?> {
        val param = if(!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            null
        }else{
            // Users without an email count as guests, and only a vipData of true counts as paid.
            val  type = if (DataHelper.user?.email==null){
                if(DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            }else{
                if(DataHelper.vipData==true) "LoggedinPaid" else "LoggedinFree"
            }
            var oriPath: String? = null
            if (imagePath.startsWith("http")){
                oriPath = imagePath
            }else{
                oriPath = UploadStepUtils.uploadVideo(context,imagePath,"OldPhotoRestore",type,loadingState)
            }
            // A failed upload yields null here, so the collector receives null rather than a
            // request with no source path.
            if(oriPath==null){
                null
            }else{
                OldPhotoRestoreParm(
                    prompt = "restore and colorize this photo. Repair the damaged white background. Maintain the consistency between the characters and the background.",
                    fnid = oriPath,
                    ext = "png",
                    destPlatform = 8802
                )
            }
        }
        trySend(param)
        close()
    }
}
