/*
 * Builds the failure callback: it prints and logs the API error message, then resumes the waiting
 * coroutine with null instead of throwing.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.network.ApiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Analytics

/**
 * Cached subscription data is left untouched on failure.
 */
internal fun SubDataErrorHandler(continuation: Continuation<UserSubData?>): (ApiException) -> Unit = { e ->
    println(e.errorMessage)
    Analytics.d("积分信息获取失败：${e.errorMessage}")
    continuation.resume(null)
}
