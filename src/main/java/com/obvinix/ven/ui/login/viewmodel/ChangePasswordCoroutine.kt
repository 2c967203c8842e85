/*
 * Builds a JSON password-reset body and suspends until the findPassword request finishes. The
 * caller resumes with true on success and false on error. Each outcome also shows a toast and
 * records a Change_Password_Result event.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.obvinix.ven.model.user.ModifyPasswordPram
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.CryptoUtils
import unnamed.EventTracker
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType

/**
 * Both passwords pass through CryptoUtils.encryptOrNull, a null result is sent as an empty string,
 * and terminalAppId is always 1.
 */
internal suspend fun changePassword(
    viewModel: UserViewModel,
    email: String,
    newPassword: String,
    typePassword: String,
    context: Context
): Boolean = suspendCoroutine { continuation ->
    val param = ModifyPasswordPram(
        email = email,
        password = CryptoUtils.encryptOrNull(newPassword) ?: "",
        name = CryptoUtils.encryptOrNull(typePassword) ?: "",
        terminalAppId = 1
    )
    // Gson serializes the parameter object, and the body is sent with an application/json UTF-8
    // media type.
    val requestBody = Gson().toJson(param).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    // Each callback resumes the continuation, so the caller gets the outcome of whichever callback
    // request invokes.
    viewModel.request(
        block = { apiService.findPassword(requestBody) },
        onSuccess = {
            ToastHelper.show(StringResources.password_reset_success, context, ToastType.SUCCESS)
            EventTracker.logEventWithBundle(context, "Change_Password_Result", Bundle().apply {
                putString("Label1", "succeed")
            })
            continuation.resume(true)
        },
        onError = {
            ToastHelper.show(StringResources.password_reset_failed, context, ToastType.ERROR)
            EventTracker.logEventWithBundle(context, "Change_Password_Result", Bundle().apply {
                // Error code 500, for example, gives the label failed_500.
                putString("Label1", "failed_${it.errorCode}")
            })
            continuation.resume(false)
        }
    )
}
