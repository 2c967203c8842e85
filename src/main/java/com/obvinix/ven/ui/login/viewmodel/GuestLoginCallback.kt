/*
 * Resumes a suspended caller with the result of a guest user load. It resumes with false when the
 * user has an email. Otherwise it names the user, stores and logs it, then resumes with true. The
 * continuation may be resumed only once, so each instance serves one suspension.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Analytics
import unnamed.StringResources

internal class GuestLoginCallback(
    private val continuation: Continuation<Boolean?>,
    private val context: Context,
) : (User) -> Unit {
    override fun invoke(p1: User) {
        onUserLoaded(data = p1)
    }

    fun onUserLoaded(data: User) {
        if (data.hasEmail == true) {
            continuation.resume(false)
        } else {
            // For example, userId 42 gives the guest string resource followed by _42.
            data.name = context.getString(StringResources.guest) + "_" + data.userId
            DataHelper.setUser(data)
            Analytics.log("游客用户-》 用户id：${data.userId}， 是否绑定了邮箱：${data.hasEmail}")
            continuation.resume(true)
        }
    }
}
