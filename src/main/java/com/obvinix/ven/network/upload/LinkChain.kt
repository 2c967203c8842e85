/*
 * Builds the LinkPram request for link jobs and emits it once through a callbackFlow. Both entry
 * points check the network first and emit null if it is unavailable. handle wraps the given URL
 * unchanged, while handleDown uploads a thumbnail and a video before building the request.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.link.LinkPram
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

object LinkChain {
    suspend fun handle(context: Context, videourl: String, loadingState:LoadingDialogViewModel) = callbackFlow<LinkPram?> {
        val param = if(!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            null
        }else{
            LinkPram(videourl, null, 8802, null, null, null, null, null)
        }
        trySend(param)
        close()
    }
    suspend fun handleDown(context: Context, videourl: String, tumburl: String, loadingState:LoadingDialogViewModel) = callbackFlow<LinkPram?> {
        val param = if(!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            null
        }else{
            // This is the tier label sent with each upload. No email means guest, and only a
            // vipData of exactly true counts as paid, so a guest with null vipData gets GuestFree.
            val  type = if (DataHelper.user?.email==null){
                if(DataHelper.vipData == true) "GuestPaid" else "GuestFree"
            }else{
                if(DataHelper.vipData==true) "LoggedinPaid" else "LoggedinFree"
            }
            // The thumbnail is uploaded first, then the video itself
            UploadStepUtils.uploadVideo(context,tumburl,"Download",type,loadingState)?.let { tumb ->
                UploadStepUtils.uploadVideo(context,videourl,"Download",type,loadingState)?.let {
                    // This is reached only when both uploads return non-null. A null thumbnail
                    // skips the video upload and yields null.
                    LinkPram(it, null, 8802, null, tumb, null, null, null)
                }
            }
        }
        trySend(param)
        close()
    }
}
