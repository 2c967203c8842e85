/*
 * Calls prompt-optimize with the body, the device id and the stored token, which falls back to an
 * empty string.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.getApiService
import okhttp3.RequestBody

class UploadVideoTaskCoroutine(private val context: Context, private val body: RequestBody) {
    suspend fun run() = getApiService().optimizePrompt(
        DataHelper.user?.authorizationToken?:"",
        DataHelper.getDeviceId(context),
        body
    )
}
