/*
 * Renders a Compose form for linking an email to an account: a title, email, password and
 * six-digit code inputs, and a confirm button. Field values come from the shared form state read
 * through AppLocals, and a LaunchedEffect keyed on username, password and code recomputes whether
 * the button may be pressed. A press starts an IO coroutine that logs a tracking event, shows the
 * loading dialog while UserViewModel.bindEmail runs, and hides it afterwards. On success it
 * switches to the main thread, stores the credentials and closes the host activity with an OK
 * result that carries bind_result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun LinkEmailView() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingDialogState = rememberLoadingDialog()
    val loginFormState = AppLocals.current
    val isButtonEnabled = remember { mutableStateOf(false) }

    // The ViewModel is scoped to the activity found from the context, so composables under the
    // same activity get the same UserViewModel instance. When no activity is found, userViewModel
    // stays null.
    val activity = ContextUtils.findBindActivity(context)
    val userViewModel = activity?.let { viewModel<UserViewModel>(viewModelStoreOwner = it) }

    // Enabled once all three fields are filled in
    LaunchedEffect(
        loginFormState.username,
        loginFormState.password,
        loginFormState.enteredCode,
    ) {
        // verificationCode is neither a key of this effect nor part of the check, so it never
        // changes this flag. For example, with username, password and enteredCode filled and
        // verificationCode empty, the flag is true.
        isButtonEnabled.value = loginFormState.username.isNotEmpty()&&loginFormState.password.isNotEmpty()&&loginFormState.enteredCode.isNotEmpty()
    }

    Column (
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.link_your_email),
            color = ThemeColors.textPrimary(),
            fontSize = 20.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
        )

        Spacer(Modifier.height(24.dp))
        EmailInputView()

        Spacer(Modifier.height(16.dp))
        PasswordInputView(stringResource(R.string.enter_password), loginMode = LoginMode.LinkEmail)

        Spacer(Modifier.height(16.dp))
        VerificationCodeInputView(codeType = 6)

        Spacer(Modifier.height(16.dp))

        // The same condition drives both the background colour and clickable, so the button looks
        // disabled exactly when taps are ignored. passwordInvalid and emailInvalid are read directly on
        // each recomposition rather than through the effect above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    color = if (isButtonEnabled.value && !loginFormState.emailInvalid && !loginFormState.passwordInvalid) ThemeColors.textPrimary() else ThemeColors.buttonDisabled(),
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable(enabled = isButtonEnabled.value && !loginFormState.emailInvalid && !loginFormState.passwordInvalid) {
                    // The handler, including its writes to the loading state, runs on
                    // Dispatchers.IO, and only the success branch moves to Main. scope is tied to
                    // this composable, so leaving the composition cancels a submit that is still
                    // running.
                    scope.launch(Dispatchers.IO) {
                        val bundle = Bundle().apply {
                            putString("Label1", "None")
                        }
                        EventTracker.logEventWithBundle(context, "Bind_Confirm", bundle)
                        loadingDialogState.value = true
                        // When no activity was found, the null ViewModel falls back to false
                        // through the elvis operator. The dialog is then hidden and nothing else
                        // happens. A false result from bindEmail likewise leaves the screen
                        // open.
                        val result = userViewModel?.bindEmail(
                            context,
                            loginFormState.username,
                            loginFormState.password,
                            loginFormState.enteredCode,
                            loginFormState.verificationCode
                        ) ?: false
                        // This is cleared before the branch, so the dialog is dismissed whether
                        // the submit succeeded or not.
                        loadingDialogState.value = false

                        if (result) {
                            // Save the credentials and hand the bind result back to the caller
                            withContext(Dispatchers.Main) {
                                DataHelper.saveLoginInfo(
                                    context,
                                    loginFormState.username,
                                    loginFormState.password
                                )
                                // The activity is looked up again here rather than reusing the
                                // outer one. If none is found, the credentials are still saved but
                                // the screen stays open.
                                val activity = ContextUtils.findBindActivity(context)
                                activity?.let {
                                    val resultIntent = Intent().apply {
                                        putExtra("bind_result", true)
                                    }
                                    // The caller receives RESULT_OK with bind_result set to true.
                                    // setResult has to come before finish() for the result to
                                    // reach the launching activity.
                                    it.setResult(Activity.RESULT_OK, resultIntent)
                                    it.finish()
                                }
                            }
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.ok),
                color = ThemeColors.onPrimary(),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
            )
        }
    }
}
