/*
 * Returns true at once when a cached user exists, logging it with the email encrypted. Otherwise
 * it calls fetchNotVipStatusStatic up to three times and returns the first non-null result, or
 * false if every attempt gives null.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import unnamed.Analytics
import unnamed.CryptoUtils

internal suspend fun cachedUserRetry(
    viewModel: UserViewModel,
    context: Context
): Boolean {
    DataHelper.getUser()?.let { cachedUser ->
        Analytics.log("缓存用户-》 用户id：${cachedUser.userId}，是否是正试用户：${cachedUser.isLoginUser}，email：${CryptoUtils.encrypt(cachedUser.email ?: "")}")
        return true
    }
    val maxRetries = 3
    repeat(maxRetries) {
        // A null result starts the next attempt, while a non-null one leaves cachedUserRetry
        // through the non-local return.
        viewModel.fetchNotVipStatusStatic(context)?.let { result ->
            return result
        }
    }
    return false
}
