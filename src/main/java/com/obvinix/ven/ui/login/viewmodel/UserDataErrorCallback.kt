/*
 * Resumes a suspended caller with null when the user data request fails with an ApiException, so a
 * failure stays distinct from a true or false outcome.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.network.ApiException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UserDataErrorCallback(
    private val continuation: Continuation<Boolean?>
) : (ApiException) -> Unit {
    override fun invoke(p1: ApiException) {
        onUserError(it = p1)
    }

    fun onUserError(it: ApiException) {
        "用户数据请求失败，原因：${it.errorMessage}"
        continuation.resume(null)
    }
}
