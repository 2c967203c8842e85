/*
 * A two-step password reset form. Step 0 sends username and enteredCode to the view
 * model's checkCaptcha and keeps the returned verify token. Step 1 sends that token with the new
 * password and its confirmation to registerWithCaptcha, and then switches the shared form state back to
 * password login. Form fields come from LocalFormState, while the step, token and readiness flag
 * are remembered locally. A LaunchedEffect keeps the readiness flag current, and the button
 * combines it with other form flags to decide whether it can be clicked.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

@Composable
fun ForgotPasswordView() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingDialog = rememberLoadingDialog()

    val formState = LocalFormState.current

    // Step index: 0 is the captcha check and 1 is the new-password entry; only a successful step-0
    // check advances it.
    val currentStep = remember { mutableIntStateOf(0) }
    // Whether the current step's required fields are non-empty; it is written only by the
    // LaunchedEffect below.
    val startCheck = remember { mutableStateOf(false) }
    // Stays empty until step 0 succeeds, then carries the server's token into the step-1 request.
    val verifyToken = remember { mutableStateOf("") }

    // Null when the context resolves to no activity; both requests then short-circuit through ?.
    // and count as failures.
    val userVm = context.findBoundActivity()?.let { activity ->
        viewModel<UserViewModel>(viewModelStoreOwner = activity)
    }

    // Keying on the step means moving to step 1 re-checks the password and confirmation instead of
    // keeping step 0's result. For example, username "a" and code "1" give true in step 0, but
    // after advancing with an empty password the flag becomes false.
    LaunchedEffect(
        currentStep.intValue,
        formState.username,
        formState.enteredCode,
        formState.password,
        formState.confirmPassword
    ) {
        startCheck.value = if (currentStep.intValue == 0) {
            formState.username.isNotEmpty() && formState.enteredCode.isNotEmpty()
        } else {
            formState.password.isNotEmpty() && formState.confirmPassword.isNotEmpty()
        }
    }

    //日志
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition.
        val bundle = Bundle().apply {
            putString("Label1", "None")
        }
        EventTracker.logEventWithBundle(context, "Forgot_Password_Page", bundle)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(id = StringResources.forgot_password2),
            color = ThemeColors.primary(),
            fontSize = 20.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = if (currentStep.intValue == 0)
                if (formState.codeCountdownRunning) stringResource(id = StringResources.login_code_sent) else stringResource(
                    id = StringResources.reset_password_tip
                )
            else
                stringResource(id = StringResources.enter_new_password),
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.secondaryText(),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
        )

        Spacer(modifier = Modifier.height(32.dp))

        // The step index is the animation target, so changing it transitions between the per-step
        // contents that stepContent supplies.
        AnimatedContent(
            currentStep.intValue,
            content = ForgotPasswordViewComposables.contentLambda
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Step 0 also requires emailInvalid to be false. Step 1 requires passwordInvalid to be false
        // and passwordsMatch to be true. For example, step 1 with password and confirmation filled,
        // passwordInvalid false and passwordsMatch true is clickable.
        val startEnabled =
            startCheck.value && (if (currentStep.intValue == 0) !formState.emailInvalid else (!formState.passwordInvalid && formState.passwordsMatch))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    if (startEnabled) ThemeColors.primary() else ThemeColors.disabledBackground(),
                    RoundedCornerShape(16.dp)
                )
                .clickable(enabled = startEnabled) {
                    // Launched in the composition's scope, so leaving the screen cancels a request
                    // that is still running.
                    scope.launch(Dispatchers.Default) {
                        if (currentStep.intValue != 0) {

                            loadingDialog.value = true

                            //日志
                            val bundle = Bundle().apply {
                                putString("Label1", "None")
                            }
                            EventTracker.logEventWithBundle(context, "Password_Confirm", bundle)

                            // A missing view model maps to false, which leaves the user on step 1
                            // with the inputs intact.
                            val isSuccess = userVm?.registerWithCaptcha(
                                context, verifyToken.value, formState.password, formState.confirmPassword
                            ) ?: false

                            loadingDialog.value = false
                            if (isSuccess) {
                                // On success the confirmation is cleared and the shared form changes
                                // page, which replaces this screen.
                                formState.confirmPassword = ""
                                formState.currentPage = LoginMode.PasswordLogin
                            }
                        } else {

                            loadingDialog.value = true
                            val result = userVm?.checkCaptcha(
                                context,
                                formState.username,
                                formState.enteredCode,
                                "3"
                            )
                            loadingDialog.value = false
                            // A null result means failure or no view model, so the screen stays on
                            // step 0.
                            if (result != null) {
                                formState.enteredCode = ""
                                // The token is stored before the step changes so that step 1 can
                                // send it.
                                verifyToken.value = result.verifyToken ?: ""
                                currentStep.intValue = 1
                            }

                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The label follows the step: continue_key in step 0, ok in step 1.
            Text(
                text = stringResource(if (currentStep.intValue == 0) StringResources.continue_key else StringResources.ok),
                color = ThemeColors.buttonText(),
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
            )
        }

    }
}
