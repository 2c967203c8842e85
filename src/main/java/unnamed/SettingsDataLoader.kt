/*
 * The settings page's logout, run after the user confirms: it shows the page's progress dialog,
 * signs out on the server through the UserViewModel, then hides the dialog and, when the server
 * accepted, puts the now cleared stored user into the page's user state so the account buttons
 * switch back to login.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SettingsDataLoader {
    suspend fun load(
        context: Context,
        loading: MutableState<Boolean>,
        userState: MutableState<User?>,
        viewModel: UserViewModel?,
    ) {
        if (viewModel == null) return
        withContext(Dispatchers.Main) { loading.value = true }
        val loggedOut = viewModel.logout(context)
        withContext(Dispatchers.Main) {
            loading.value = false
            if (loggedOut) userState.value = DataHelper.getUser()
        }
    }
}
