/*
 * Account calls for UserViewModel that report through callbacks instead of returning: captcha
 * login, reading the signed-in user back, and sending a captcha. Each runs through request in the
 * given view model's scope; a failure hands the callback the server's message (userLogin,
 * sendCaptcha) or the ApiException itself (getUserInfo). SystemUtils shows such a failure as a toast.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ToastHelper
import unnamed.ToastType

object UserService {
    private fun body(value: Any): RequestBody =
        Gson().toJson(value).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    fun userLogin(pram: Any, coroutineScope: BaseViewModel, callback: (Any?) -> Unit, context: Context) {
        coroutineScope.request({ getApiService().loginByCaptcha(body(pram)) }, { callback(it) }, { callback(it.errorMessage) })
    }

    /** An empty token means the stored user's; saveUser keeps the answer as the stored user. */
    fun getUserInfo(
        token: String,
        saveUser: Boolean,
        coroutineScope: BaseViewModel,
        onSuccess: (User) -> Unit,
        onError: (Any) -> Unit,
    ) {
        val authorization = token.ifEmpty { DataHelper.getUser()?.authorizationToken ?: "" }
        coroutineScope.request({ getApiService().getUserInfo(authorization, body(mapOf("appId" to 8802))) }, { user ->
            if (saveUser) DataHelper.setUser(user)
            onSuccess(user)
        }, { onError(it) })
    }

    fun sendCaptcha(email: String?, phone: String, captchaType: Int, coroutineScope: BaseViewModel, callback: (Any?) -> Unit, context: Context) {
        val pram = mapOf("type" to 2, "account" to (email ?: phone), "channelId" to 8802, "useType" to captchaType, "platform" to 1)
        coroutineScope.request({ getApiService().sendCaptcha(body(pram)) }, { callback(it) }, { callback(it.errorMessage) })
    }
}

object SystemUtils {
    /** A message as it came (a text or a string resource id) in an error toast. */
    fun showErrorToast(context: Context, message: Any?) {
        if (message is Int) ToastHelper.show(message, context, ToastType.ERROR)
        else ToastHelper.show(message?.toString().orEmpty(), context, ToastType.ERROR)
    }
}
