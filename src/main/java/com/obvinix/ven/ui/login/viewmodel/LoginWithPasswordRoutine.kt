/*
 * Logs a user in with an account and password, wrapping a callback-style network request in a
 * suspending function that returns the logged-in User or null. The ViewModel's coroutine scope
 * builds a JSON body and sends it through request. Its onSuccess or onError callback then resumes
 * the suspended caller once, at the end of that callback. On success the returned User is marked
 * as logged in, stored through DataHelper and followed by fetchUserInfo. On failure the server's
 * error body chooses the toast shown, and both paths log a Signin_Result analytics event with a
 * succeed or failed label.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.model.user.PasswordLoginPram
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import com.obvinix.ven.common.utils.DataHelper
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.CryptoUtils
import unnamed.GsonHolder
import unnamed.StringRes
import unnamed.ToastType
import unnamed.showToast

/**
 * The caller stays suspended until request calls one of its callbacks. It then gets the User from
 * onSuccess or null from onError.
 */
suspend fun UserViewModel.LoginWithPasswordRoutine(context: Context, account: String, password: String): User? =
    suspendCoroutine { continuation ->
        viewModelScope.launch {
            // The password is AES-encrypted before sending. If encryption yields null, an empty
            // string is sent in its place.
            val pram = PasswordLoginPram(
                "password",
                account,
                CryptoUtils.encryptAES(password).orEmpty(),
                1,
                8802
            )
            val json = Gson().toJson(pram)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            request(
                block = {
                    getApiService().passwordLogin(requestBody)
                },
                onSuccess = {
                    showToast(StringRes.login_success, context, ToastType.SUCCESS)
                    it.isLoginUser = true
                    it.name = context.getString(StringRes.user) + "_" + it.userId
                    it.email = account
                    it.password = CryptoUtils.encryptAES(password)
                    DataHelper.setUser(it)
                    fetchUserInfo()
                    Analytics.d("密码登录-》 用户id：${it.userId}，email：${CryptoUtils.encryptBase64(it.email ?: "")}")
                    val bundle = Bundle()
                    bundle.putString("Label1", "succeed")
                    AnalyticsTracker.logEventWithBundle(context, "Signin_Result", bundle)
                    continuation.resume(it)
                },
                onError = { errorException ->
                    // Map the server's error code to a message for the user
                    runCatching {
                        // Parsing the error body can throw or produce null, for example for a
                        // non-JSON body. runCatching turns any such failure into the generic
                        // login_failed toast below.
                        val code = GsonHolder.getGson().fromJson(
                            errorException.errorBody,
                            ErrorMessage::class.java
                        ).code
                        // Only these listed server codes get a specific message. For example, code
                        // 100400009 shows password_incorrect, while an unlisted code such as
                        // 100400001 falls through to login_failed.
                        when (code) {
                            100400000 -> {
                                showToast(StringRes.account_deleted, context, ToastType.ERROR)
                            }
                            100400009 -> {
                                showToast(StringRes.password_incorrect, context, ToastType.ERROR)
                            }
                            100400010 -> {
                                showToast(StringRes.mailbox_format_incorrect, context, ToastType.ERROR)
                            }
                            112400001 -> {
                                showToast(StringRes.account_not_exist, context, ToastType.WARNING)
                            }
                            100400003 -> {
                                showToast(StringRes.email_or_password_incorrect, context, ToastType.ERROR)
                            }
                            500 -> {
                                showToast(StringRes.server_error, context, ToastType.WARNING)
                            }
                            else -> {
                                showToast(StringRes.login_failed, context, ToastType.ERROR)
                            }
                        }
                    }.onFailure {
                        showToast(StringRes.login_failed, context, ToastType.ERROR)
                    }
                    println(errorException.errorMessage)
                    Analytics.d("登陆失败：${errorException.errorMessage}")
                    val bundle = Bundle()
                    bundle.putString("Label1", "failed_${errorException.errorCode}")
                    AnalyticsTracker.logEventWithBundle(context, "Signin_Result", bundle)
                    continuation.resume(null)
                }
            )
        }
    }
