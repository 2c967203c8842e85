/*
 * Submits the body through generateVideo with the stored token (empty when no user is set), the
 * device id and isImageToVideo.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.getApiService
import okhttp3.RequestBody

class SubmitVideoTaskCoroutine(
    private val context: Context,
    private val isImageToVideo: Boolean,
    private val body: RequestBody
) {
    suspend fun run() =
        getApiService().generateVideo(
            DataHelper.user?.authorizationToken?:"",
            DataHelper.getDeviceId(context),
            isImageToVideo, body)
}
