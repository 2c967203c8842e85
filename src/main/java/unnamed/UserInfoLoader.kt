/*
 * Refreshes the current user's subscription into Compose state and raises a loading flag around
 * the suspend call.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel

suspend fun loadUserInfo(
    userInfoLoading: MutableState<Boolean>,
    userSub: MutableState<UserSubData?>,
    userViewModel: UserViewModel?
) {
    userInfoLoading.value = true
    // A null view model stores null, which clears any earlier subscription.
    userSub.value = userViewModel?.refreshCurrentUserSubscription()
    userInfoLoading.value = false
}
