/*
 * Sends a verification code for a phone login form as a suspend routine. It raises a busy flag,
 * logs a click event and asks the view model whether the account exists, then flags success,
 * requests an SMS code or shows a toast.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.obvinix.ven.ui.login.viewmodel.SendCaptchaRoutine
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendCodeCoroutine(private val codeState: MutableState<Boolean>, private val context: Context,
                        private val type: Int, private val model: UserViewModel?, private val formState: LoginFormState,
    private val successState: MutableState<Boolean>,
                        private val requester: FocusRequester, private val counter: MutableIntState
) {

    suspend fun sendCode() {
        // Held true for the whole call and cleared at the end, so observers can tell a send is in
        // progress.
        codeState.value = true
        // Type 3 logs the second event name, and every other type logs the first.
        val eventName = if (type == 3) "Send_Code_Click2" else "Send_Code_Click1"
        val bundle = Bundle()
        bundle.putString("Label1", "None")
        EventTracker.logEventWithBundle(context, eventName, bundle)
        val response = model?.queryCaptchaStatus(formState.username)
        // A null result, from a missing model or a missing response, falls to the else branch and
        // shows the network error toast.
        when (response?.isExist) {
            true -> {
                // For types other than 3, an existing account only sets successState, and no SMS
                // is requested.
                if (type != 3) successState.value = true
                else {
                    val code = model?.SendCaptchaRoutine(context, formState.username, type)
                    if (!code.isNullOrEmpty()) {
                        formState.verificationCode = code
                        // Focus, the counter value of 60 and the countdown flag are set on the
                        // main dispatcher, after the returned code is stored.
                        withContext(Dispatchers.Main) {
                            requester.requestFocus()
                            counter.intValue = 60
                            formState.codeCountdownRunning = true
                        }
                    }
                }
            }

            // When the account is absent, only type 6 still requests an SMS, and any other type
            // shows the account-not-exist warning.
            false -> if (type == 6) {
                val code = model?.SendCaptchaRoutine(context, formState.username, type)
                if (!code.isNullOrEmpty()) {
                    formState.verificationCode = code
                    withContext(Dispatchers.Main) {
                        requester.requestFocus()
                        counter.intValue = 60
                        formState.codeCountdownRunning = true
                    }
                }
            } else ToastHelper.showToast(StringResources.account_not_exist, context, ToastType.WARNING)
            else -> ToastHelper.showToast(StringResources.network_error_long, context, ToastType.ERROR)
        }
        codeState.value = false
    }
}
