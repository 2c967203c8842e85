/*
 * Asks the server to send a verification code to an account and returns the token from the
 * response, or null on failure. It launches request in the ViewModel scope and bridges that
 * request's callbacks to the suspended caller through suspendCoroutine. The caller's type decides
 * both the useType that is sent and which analytics event name is logged.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.model.user.SendCaptchaPram
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import unnamed.AnalyticsTracker
import unnamed.GsonHolder
import unnamed.StringRes
import unnamed.ToastType
import unnamed.showToast
import unnamed.showToastText

suspend fun UserViewModel.SendCaptchaRoutine(context: Context, account : String, type: Int): String? =
    suspendCoroutine { continuation ->
        viewModelScope.launch {
            // The request's own type field is always 2, and the caller's type goes into useType.
            // channelId and platform are constants.
            val sendCaptchaPram = SendCaptchaPram(
                type = 2,
                account = account,
                channelId = 8802,
                useType = type,
                platform = 1
            )
            val json = Gson().toJson(sendCaptchaPram)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // onSuccess resumes the caller with the response token before it logs analytics. Both
            // paths pick the event name the same way: type 3 gives Send_Code_Result2, and any
            // other value, such as 1, gives Send_Code_Result1.
            request(
                block = {
                    getApiService().sendCaptcha(requestBody)
                },
                onSuccess = {
                    continuation.resume(it.token)
                    val event = if (type == 3) "Send_Code_Result2" else "Send_Code_Result1"
                    val bundle = Bundle()
                    bundle.putString("Label1", "succeed")
                    AnalyticsTracker.logEventWithBundle(context, event, bundle)
                },
                onError = { apiException ->
                    // Map the server's error code to a message for the user
                    runCatching {
                        // If the body cannot be parsed into ErrorMessage, runCatching falls back
                        // to network_error_long. Code 0 gets its own text message, and code 500
                        // gets the server_error warning.
                        val errorMessage = GsonHolder.getGson().fromJson(
                            apiException.errorBody, ErrorMessage::class.java).code
                        when (errorMessage) {
                            0 -> {
                                showToastText("验证码请求频繁", context, ToastType.ERROR)
                            }
                            500 ->{
                                showToast(StringRes.server_error, context, ToastType.WARNING)
                            }
                            else -> {
                                showToast(StringRes.network_error_long, context, ToastType.ERROR)
                            }
                        }
                    }.onFailure {
                        showToast(StringRes.network_error_long, context, ToastType.ERROR)
                    }
                    val event = if (type == 3) "Send_Code_Result2" else "Send_Code_Result1"
                    val bundle = Bundle()
                    bundle.putString("Label1", "failed_${apiException.errorCode}")
                    AnalyticsTracker.logEventWithBundle(context, event, bundle)
                    continuation.resume(null)
                }
            )
        }
    }
