/*
 * Suspends until the server logout request finishes. On success it clears the stored user and
 * subscription data and resumes with true; on error it resumes with false. Both paths show a toast
 * and record a Logout_Result event.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import android.os.Bundle
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.Analytics
import unnamed.EventTracker
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType

internal suspend fun logout(
    viewModel: UserViewModel,
    context: Context,
    token: String?
): Boolean = suspendCoroutine { continuation ->
    if (token == null) continuation.resume(false)
    token?.let {
        // Only a non-null token sends the request, and the request's callbacks resume the
        // continuation.
        viewModel.request(
            block = { apiService.logout(token) },
            onSuccess = {
                ToastHelper.show(StringResources.exit_ok, context, ToastType.SUCCESS)
                DataHelper.setUser(null)
                DataHelper.setUserSubData(null)
                Analytics.log("退出登录成功")
                EventTracker.logEventWithBundle(context, "Logout_Result", Bundle().apply {
                    // Label1 is succeed here; on the error path it is failed_ plus the error code,
                    // so errorCode 401 gives failed_401.
                    putString("Label1", "succeed")
                })
                continuation.resume(true)
            },
            onError = { errorResponse ->
                ToastHelper.show(StringResources.exit_fail, context, ToastType.ERROR)
                Analytics.log("退出登录失败：${errorResponse.errorMessage}")
                EventTracker.logEventWithBundle(context, "Logout_Result", Bundle().apply {
                    // The error path leaves the stored user untouched, so the user stays logged in
                    // locally.
                    putString("Label1", "failed_${errorResponse.errorCode}")
                })
                continuation.resume(false)
            },
        )
    }
}
