/*
 * Asks task-status for the tasks named in the body, with the stored token (empty when no user is
 * set) and the device id.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.getApiService
import okhttp3.RequestBody

class QueryVideoResultCoroutine(private val context: Context, private val body: RequestBody) {
    suspend fun run() = getApiService().getTaskStatus(
        DataHelper.user?.authorizationToken ?: "",
        DataHelper.getDeviceId(context),
        body
    )
}
