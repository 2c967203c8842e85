/*
 * Links a Google account to the currently stored user and reports whether the server accepted the
 * link. It reads the stored user's access token and sends the bind request. On success it writes
 * the Google name and email into that stored user and marks it as logged in. The suspended caller
 * receives true or false from the matching callback.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.GoogleUser
import com.obvinix.ven.model.user.ThirdPartyEmailBindPram
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import unnamed.Analytics
import unnamed.StringRes
import unnamed.ToastType
import unnamed.showToast

suspend fun UserViewModel.BindGoogleRoutine(context: Context, googleUser: GoogleUser): Boolean =
    suspendCoroutine { continuation ->
        viewModelScope.launch {
            // The email field is the Google account's email. The token comes from the stored user
            // and is an empty string when no user is stored.
            val pram = ThirdPartyEmailBindPram(
                channelId = 8802,
                email = googleUser.email.orEmpty(),
                type = "google",
                token = DataHelper.getUser()?.accountAccessToken.orEmpty()
            )
            val json = Gson().toJson(pram)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            request(
                block = {
                    getApiService().bindAppAccount(requestBody)
                },
                onSuccess = {
                    val user = DataHelper.getUser()
                    user?.let {
                        it.isLoginUser = true
                        it.name = googleUser.name
                        it.email = googleUser.email
                    }
                    DataHelper.setUser(user)
                    showToast(StringRes.bind_success, context, ToastType.SUCCESS)
                    continuation.resume(true)
                },
                onError = { errorException ->
                    showToast(StringRes.bind_failed, context, ToastType.ERROR)
                    Analytics.d("登陆失败：${errorException.errorMessage}")
                    continuation.resume(false)
                }
            )
        }
    }
