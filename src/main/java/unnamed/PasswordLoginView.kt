/*
 * Renders a password sign-in form in Compose and, on submit, checks the account and then logs in
 * on a background coroutine. The composable reads shared form fields from AppLocals.localValue and
 * derives an input-valid flag from them. It enables the confirm box only when that flag holds and
 * neither the email nor the password is marked invalid. launchLogin sets the loading flag from
 * rememberLoadingDialog to true before the network calls and back to false on every result branch.
 * On success it saves the credentials, returns RESULT_OK with "login_result" to the host activity
 * and finishes it, while the forgot-password link clears the password and switches
 * formState.currentPage.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.AccountInspectResponse
import com.obvinix.ven.model.user.User
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun PasswordLoginView() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingState = rememberLoadingDialog()
    val formState = AppLocals.localValue.current
    val inputValid = remember { mutableStateOf(false) }
    // When no BaseActivityVBind is found, model stays null, so launchLogin's safe calls give a
    // null inspectResponse and the user sees the network-error toast.
    val bind: BaseActivityVBind<*>? = ContextUtils.findActivity<BaseActivityVBind<*>>(context)
    // Passing bind as the owner ties the UserViewModel to that activity rather than to this
    // composable.
    var model: UserViewModel? = if (bind == null) null else viewModel<UserViewModel>(bind)
    // Keyed on both fields, so it reruns whenever either one changes. It writes inputValid, not
    // the loading state, and sets it true only when both fields are non-empty: username "a" with
    // password "" gives false.
    LaunchedEffect(formState.username, formState.password) {
        updateLoadingFlag(inputValid, formState.username.length > 0 && formState.password.length > 0)
    }
    // The Unit key logs the page-show event once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        val bundle = Bundle()
        bundle.putString("Label1", "None")
        EventTracker.logEventWithBundle(context, "Signin_Page_Show", bundle)
    }

    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val titleStyle =
            VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
        Text(
            text = stringResource(StringResources.sign_in_title),
            color = ThemeColors.primary(), fontSize = 20.sp,
            style = titleStyle
        )
        Spacer(modifier = Modifier.height(24.dp))
        EmailInputView()
        Spacer(modifier = Modifier.height(16.dp))
        PasswordInputView(
            stringResource(StringResources.enter_password), Modifier,
            loginMode = LoginMode.PasswordLogin
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Reading inputValid here makes the button recompose when the flag changes; all three
        // conditions must hold for a tap to submit.
        val canSubmit =
            getStateValue(inputValid) && !formState.emailInvalid && !formState.passwordInvalid

        // The Box acts as the button, and both its colour and its clickable enabled flag come from
        // canSubmit, so the disabled look and the disabled taps always match.
        Box(
            modifier = Modifier.fillMaxWidth().height(56.dp)
                .background(
                    if (
                        canSubmit
                    ) ThemeColors.primary() else ThemeColors.disabled(),
                    RoundedCornerShape(16.dp)
                )
                .clickable(enabled = canSubmit, onClick = {
                    launchLogin(scope, context, loadingState, model, formState)
                }), contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(StringResources.ok),
                color = ThemeColors.onPrimary(), fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W600
                )
            )
        }

        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier.fillMaxWidth().height(52.dp)
                .clickable(onClick = { onForgotPasswordClick(formState, context) }),
            contentAlignment = Alignment.Center
        ) {
            val linkStyle =
                VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W500
                )
            Text(
                text = stringResource(StringResources.forgot_password1),
                color = ThemeColors.link(), fontSize = 12.sp,
                style = linkStyle,
                textDecoration = TextDecoration.Underline
            )
        }

    }
}

private fun launchLogin(
    scope: CoroutineScope,
    context: Context,
    state: MutableState<Boolean>,
    model: UserViewModel?,
    formState: LoginFormState
) {
    // This local function shadows the outer name and is called once at the end, so each tap starts
    // one coroutine.
    fun launchLogin() {
        scope.launch(Dispatchers.IO) {
            val bundle = Bundle()
            bundle.putString("Label1", "None")
            EventTracker.logEventWithBundle(context, "Signin_Confirm", bundle)
            // The loading dialog is shown before the account check, and each of the three branches
            // below sets it false again.
            setStateValue(state, true)
            val inspectResponse: AccountInspectResponse? = model?.queryCaptchaStatus(formState.username)
            // isExist is read through a safe call, so null covers a null model, a null response,
            // or a response whose isExist is itself null.
            when (inspectResponse?.isExist) {
                // 账号存在  -- 尝试登录
                true -> {
                    val loginInfo: User? =
                        model?.bindPhone(
                            context,
                            formState.username, formState.password
                        )
                    // The flag is cleared before the result check, so the dialog hides even when
                    // loginInfo is null, and that case shows no toast.
                    setStateValue(state, false)
                    // 回调登录成功
                    if (loginInfo != null) {
                        // setResult and finish run on the main dispatcher because the surrounding
                        // coroutine is on IO.
                        withContext(Dispatchers.Main) {
                            // If the context yields no Activity, the credentials are not saved and
                            // the screen stays open.
                            val activity: Activity? = ContextUtils.findActivity(context)
                            if (activity != null) {
                                DataHelper.saveLoginInfo(
                                    context,
                                    formState.username,
                                    formState.password
                                )
                                val intent = Intent()
                                intent.putExtra(
                                    "login_result", true
                                )
                                activity.setResult(Activity.RESULT_OK, intent)
                                activity.finish()
                            }
                        }
                    }
                }

                false -> {
                    //login fail error 账号不存在
                    setStateValue(state, false)
                    // The account is reported missing only when isExist is exactly false, as
                    // distinct from the null case below.
                    showToast(context, StringResources.account_not_exist, ToastType.WARNING)
                }

                null -> {
                    // 网络错误请重试
                    setStateValue(state, false)
                    showToast(
                        context,
                        StringResources.network_error_long,
                        ToastType.ERROR
                    )
                }
            }
        }
    }
    launchLogin()
}

private fun onForgotPasswordClick(formState: LoginFormState, context: Context) {
    // 切换页面
    formState.password = ""
    formState.passwordInvalid = false
    // Setting currentPage on the shared form state switches the visible screen, and the username
    // is kept.
    formState.currentPage = LoginMode.ForgotPassword
    val bundle = Bundle()
    bundle.putString("Label1", "None")
    EventTracker.logEventWithBundle(
        context,
        "Forgot_Password_Click", bundle
    )
}

/**
 * Sets whatever flag it is given; its only caller passes inputValid.
 */
private fun updateLoadingFlag(state: MutableState<Boolean>, value: Boolean) {
    setStateValue(state, value)
}

/**
 * These helpers read and write MutableState.value directly, and a write makes any composable that
 * read the value recompose.
 */
private fun getStateValue(state: MutableState<Boolean>) = state.value
private fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
