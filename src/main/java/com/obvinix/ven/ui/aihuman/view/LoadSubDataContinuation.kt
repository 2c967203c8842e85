/*
 * Refreshes the current user's subscription into target, with loading held true while the refresh
 * runs; without a UserViewModel, target is set to null.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel

class LoadSubDataContinuation(
    private val loading: MutableState<Boolean>,
    private val target: MutableState<UserSubData?>,
    private val model: UserViewModel?
) {
    suspend operator fun invoke() {
        loading.value = true
        target.value = model?.refreshCurrentUserSubscription()
        loading.value = false
    }
}
