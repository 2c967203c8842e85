/*
 * Signs in with a Google account by posting the GoogleUser's id, email and token, plus a fixed
 * product id, as JSON through request with apiService.loginWithGoogle. On success the returned
 * User is marked as logged in, given the Google name and email, saved through DataHelper and
 * passed to the continuation. On any error a failure toast and log entry come first, and then the
 * continuation receives null.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.GoogleLoginPram
import com.obvinix.ven.model.user.GoogleUser
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import kotlin.coroutines.Continuation
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.CryptoUtils
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType

public suspend fun googleLoginLaunch(
    googleUser: GoogleUser,
    viewModel: UserViewModel,
    context: Context,
    continuation: Continuation<User?>
) {
    // The arguments are positional, so their order must match the GoogleLoginPram constructor: id,
    // email, token, product id.
    val pram = GoogleLoginPram(
        googleUser.id,
        googleUser.email,
        googleUser.token,
        8802
    )
    val json = Gson().toJson(pram);
    // On success the coin refresh runs after DataHelper.setUser. The log
    // message reads name and userId from the user, and only the email is passed through
    // CryptoUtils.mask.
    request(
        viewModel = viewModel,
        api = { apiService.loginWithGoogle(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())) },
        onSuccess = { user ->
            ToastHelper.show(
                StringResources.login_success,
                context,
                type = ToastType.SUCCESS
            )
            user.isLoginUser = true
            user.name = googleUser.name
            user.email = googleUser.email
            DataHelper.setUser(user)
            viewModel.fetchUserSubscription()
            Analytics.logMessage(
                "谷歌登录-》 用户名：${user.name}， 用户id：${user.userId}，" + "email：${CryptoUtils.mask(user.email ?: "")}"
            )
            continuation.resumeWith(Result.success(user))
        },
        onError = { err ->
            ToastHelper.show(
                StringResources.login_failed,
                context,
                type = ToastType.ERROR
            )
            println(err.errorMessage)
            Analytics.logMessage("登陆失败：${err.errorMessage}")
            continuation.resumeWith(Result.success(null))
        }
    )
}
