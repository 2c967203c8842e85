/*
 * Binds an email and password to the stored user and reports the outcome through a Boolean
 * continuation. An EmailBindPram is built from the arguments and the stored user, serialized to
 * JSON, and handed to request as a bindGuest call with success and error callbacks. On success the
 * stored user becomes a logged-in account, and the continuation resumes with true. On error a
 * toast matching the server code is shown, and the continuation resumes with false. Each callback
 * resumes the continuation once, and a continuation may be resumed only once.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.EmailBindPram
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import kotlin.coroutines.Continuation
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.CryptoUtils
import unnamed.EventTracker
import unnamed.GsonProvider
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType

public suspend fun bindEmailLaunch(
    viewModel: UserViewModel,
    context: Context,
    email: String,
    password: String,
    verification: String,
    captchaToken: String,
    continuation: Continuation<Boolean>
) {
    val user = DataHelper.getUser();
    // The password is sent encrypted, or as an empty string if CryptoUtils.encrypt returns null.
    // deviceId comes from the stored user's accountAccessToken and is empty when no user is
    // stored.
    val pram = EmailBindPram(
        email = email,
        password = CryptoUtils.encrypt(password) ?: "",
        verificationCode = verification,
        deviceId = user?.accountAccessToken ?: "",
        productId = 8802,
        platform = "6",
        appVersion = 1,
        captchaVerifyParam = captchaToken
    )

    val json = Gson().toJson(pram);
    request(
        viewModel = viewModel,
        api = { apiService.bindGuest(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())) },
        onSuccess = { userData ->
            val currentUser = DataHelper.getUser()
            currentUser?.apply {
                // This block runs only when a stored user exists; otherwise DataHelper.setUser is
                // called with null.
                this.isLoginUser = true
                // For example, userId 42 gives the localized user string followed by "_42".
                this.name = context.getString(StringResources.user) + "_" + this.userId
                this.email = email
                // Unlike the request field, a null result from encrypt is stored here as it is.
                this.password = CryptoUtils.encrypt(password)
            }
            DataHelper.setUser(currentUser)
            ToastHelper.show(
                StringResources.bind_success,
                context,
                type = ToastType.SUCCESS
            )
            val bundle = Bundle().apply {
                this.putString("Label1", "succeed")
            }
            EventTracker.logEventWithBundle(context, "Bind_Result", bundle)
            continuation.resumeWith(Result.success(true))
        },
        onError = { err ->
            // Show a message matching the server's error code; unreadable bodies fall back to a generic failure
            val result = runCatching {
                val error = GsonProvider.getGson()
                    .fromJson(err.errorBody, ErrorMessage::class.java);
                // The body's own code picks the toast: code 100400008 shows code_expired as an
                // ERROR, while 500 is the only case shown as a WARNING.
                when (error.code) {
                    100400012 -> {
                        ToastHelper.show(
                            StringResources.email_already_exists,
                            context,
                            type = ToastType.ERROR
                        )
                    }

                    100400008 -> {
                        ToastHelper.show(
                            StringResources.code_expired,
                            context,
                            type = ToastType.ERROR
                        )
                    }

                    100400004 -> {
                        ToastHelper.show(
                            StringResources.code_wrong,
                            context,
                            type = ToastType.ERROR
                        )
                    }

                    500 -> {
                        ToastHelper.show(
                            StringResources.server_error,
                            context,
                            type = ToastType.WARNING
                        )
                    }

                    else -> {
                        ToastHelper.show(
                            StringResources.bind_failed,
                            context,
                            type = ToastType.ERROR
                        )
                    }
                }
            }
            if (result.isFailure) {
                // Reached only when parsing or the when block threw; a parsed body has already
                // shown its own toast, so each error shows one toast.
                ToastHelper.show(
                    StringResources.bind_failed,
                    context,
                    type = ToastType.ERROR
                )
            }
            val bundle = Bundle().apply {
                // The label uses the exception's errorCode, not the parsed body code, so an
                // errorCode of 400 logs "failed_400" even when the body could not be read.
                this.putString("Label1", "failed_${err.errorCode}")
            }
            EventTracker.logEventWithBundle(context, "Bind_Result", bundle)
            continuation.resumeWith(Result.success(false))
        }
    )
}
