/*
 * Wraps one generateVideo call, sending the body with the user's token (or an empty string when
 * none), the device id and the image-to-video flag.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.getApiService
import okhttp3.RequestBody

class FetchVideoTaskCoroutine(private val context: Context,
                              private val isImageToVideo: Boolean,
                              private val body: RequestBody
) {
    suspend fun run() =
        getApiService().generateVideo(
            DataHelper.user?.authorizationToken?:"",
            DataHelper.getDeviceId(context),
            isImageToVideo, body)
}
