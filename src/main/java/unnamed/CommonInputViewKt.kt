/*
 * Login and sign-up input fields built with Compose, all reading and writing one shared state
 * object taken from LocalAppUiState. Each field keeps its text in that state, runs a
 * LaunchedEffect keyed on the text to recompute a flag, and uses the flag and its own focus to
 * pick a border and to show a message under the field. EmailInputView sets emailInvalid,
 * PasswordInputView sets passwordInvalid, SecondPasswordInputView sets passwordsMatch, and
 * VerificationCodeInputView reads emailInvalid and username to decide whether a code may be
 * requested. The verification field also runs a countdown through codeCountdownRunning, and it can hand
 * off to LoginActivity and finish the host activity with a result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.R
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.LoginActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Email field: fills itself once from the stored login info, caps the text at maxLength, and flags
 * the shared state when a non-empty address fails EmailValidator.
 */
@Composable
fun EmailInputView(
    modifier: Modifier = Modifier,
    maxLength: Int = 50
) {

    val context = LocalContext.current
    val uiState = LocalAppUiState.current
    val focusRequester = remember { FocusRequester() }
    val focusedInteractionSource = remember { MutableInteractionSource() }
    val isFocused by focusedInteractionSource.collectIsFocusedAsState()

    // Kept as a local TextFieldValue rather than read straight from uiState, so the cursor and
    // selection survive recomposition; only the plain text is copied into uiState.username.
    var userName by remember { mutableStateOf<TextFieldValue>(TextFieldValue(uiState.username)) }

    // Runs once per entry into composition. It overwrites whatever uiState.username held with the
    // saved email, so a value typed earlier is replaced by the stored one.
    LaunchedEffect(Unit) {
        //邮箱
        uiState.username=DataHelper.getLoginInfo(context).getEmail()
        // The local field value has to be rebuilt by hand, because the remember block above only
        // read uiState.username on first composition.
        userName=TextFieldValue(uiState.username)
        // Focus is requested after the text is set, so the onFocusChanged handler below puts the
        // cursor after the loaded address.
        focusRequester.requestFocus()
    }

    // Focus wins over the error state, so the red border only shows once the user leaves the
    // field; with neither condition there is no border.
    val emailBorderModifier = when {
        isFocused -> Modifier.border(1.dp, ThemeColors.primaryText(), RoundedCornerShape(12.dp))
        uiState.emailInvalid -> Modifier.border(1.dp, ThemeColors.errorRed(), RoundedCornerShape(12.dp))
        else -> Modifier
    }
    // Re-runs on every username change. emailInvalid ends up true only for non-empty text that
    // EmailValidator rejects, so an empty field never shows as an error.
    LaunchedEffect(uiState.username) {
        uiState.emailInvalid = !EmailValidator.isValid(uiState.username)&&uiState.username.isNotEmpty()
    }
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // take(maxLength) trims pasted text too: with the default of 50, a 60-character paste
        // keeps its first 50 characters. copy keeps the selection the TextField reported.
        TextField(
            value = userName,
            onValueChange = {
                userName = it.copy(text = it.text.take(maxLength))
                uiState.username = userName.text
            },
            modifier = modifier
                .fillMaxWidth()
                .then(emailBorderModifier)
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Moves the caret to the end whenever the field gains focus, e.g. to
                        // position 17 for a 17-character address.
                        userName = userName.copy(
                            selection = TextRange(userName.text.length)
                        )
                    }
                }
            ,
            textStyle = TextStyle(
                color = ThemeColors.primaryText(),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400
            ),
            placeholder = {
                Text(
                    text = stringResource(R.string.enter_email),
                    color = ThemeColors.hintGray(),
                    fontSize = 13.sp,
                    style = AppTextStyles.body().copy(fontWeight = FontWeight.W400)
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            interactionSource = focusedInteractionSource,
            shape = MaterialTheme.shapes.small.copy(CornerSize(12.dp)),
            colors = TextFieldDefaults.colors(
                focusedTextColor = ThemeColors.primaryText(),
                unfocusedTextColor = ThemeColors.primaryText(),
                focusedContainerColor = ThemeColors.inputBackground(),
                unfocusedContainerColor = ThemeColors.inputBackground(),
                disabledContainerColor = ThemeColors.inputBackground(),
                cursorColor = ThemeColors.primaryText(),
                focusedIndicatorColor = ThemeColors.inputIndicator(),
                unfocusedIndicatorColor = ThemeColors.inputIndicator(),
                disabledIndicatorColor = ThemeColors.inputIndicator()
            )
        )
        Spacer(Modifier.height(6.dp))
        // The message appears only while the address is flagged and the field is not focused, so
        // it does not show while the user is still typing.
        AnimatedVisibility(
            visible = uiState.emailInvalid && !isFocused
        ) {
            Text(
                text = stringResource(R.string.not_registered_create_account)
            )
        }
    }
}

// 密码输入视图
@Composable
fun PasswordInputView(
    hint: String,
    modifier: Modifier = Modifier,
    maxLength: Int = 50,
    enabled: Boolean = true,
    loginMode: LoginMode
) {

    // Password field whose text lives directly in uiState.password. It sets the shared passwordInvalid
    // flag when a non-empty password fails PasswordValidator, and the flag is only ever set while
    // enabled is true.
    val context = LocalContext.current
    val uiState = LocalAppUiState.current
    val passwordFocusedInteractionSource = remember { MutableInteractionSource() }
    val isPasswordFocused by passwordFocusedInteractionSource.collectIsFocusedAsState()

    // Local per-field visibility toggle. It starts hidden each time the composable enters
    // composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // Same rule as the email border: focus gives the normal border, otherwise passwordInvalid gives the
    // red one.
    val passwordBorderModifier = when {
        isPasswordFocused -> Modifier.border(1.dp, ThemeColors.primaryText(), RoundedCornerShape(12.dp))
        uiState.passwordInvalid -> Modifier.border(1.dp, ThemeColors.errorRed(), RoundedCornerShape(12.dp))
        else -> Modifier
    }
    // Keyed only on the password, so a change to enabled on its own does not re-evaluate the flag
    // until the text changes again.
    LaunchedEffect(uiState.password) {
        uiState.passwordInvalid = !PasswordValidator.isValid(uiState.password)
                && uiState.password.isNotEmpty()
                && enabled
    }
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Unlike the email field there is no separate TextFieldValue here, so the String overload
        // of TextField manages the cursor itself.
        TextField(
            modifier = modifier
                .fillMaxWidth().then(passwordBorderModifier),
            value = uiState.password,
            onValueChange = {
                uiState.password = it.take(maxLength)
            },
            textStyle = TextStyle(
                color = ThemeColors.primaryText(),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400
            ),
            placeholder = {
                Text(
                    text = hint,
                    color = ThemeColors.hintGray(),
                    fontSize = 13.sp,
                    style = AppTextStyles.body().copy(fontWeight = FontWeight.W400)
                )
            },
            trailingIcon = {
                AnimatedVisibility(visible = uiState.password.isNotEmpty()) {
                    // The toggle is only composed while there is text, so an empty field shows no
                    // eye icon.
                    PasswordToggleIcon(isPasswordVisible){
                        isPasswordVisible = it
                    }
                }
            },
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation('*'),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            interactionSource = passwordFocusedInteractionSource,
            shape = MaterialTheme.shapes.small.copy(CornerSize(12.dp)),
            colors = TextFieldDefaults.colors(
                focusedTextColor = ThemeColors.primaryText(),
                unfocusedTextColor = ThemeColors.primaryText(),
                focusedContainerColor = ThemeColors.inputBackground(),
                unfocusedContainerColor = ThemeColors.inputBackground(),
                disabledContainerColor = ThemeColors.inputBackground(),
                cursorColor = ThemeColors.primaryText(),
                focusedIndicatorColor = ThemeColors.inputIndicator(),
                unfocusedIndicatorColor = ThemeColors.inputIndicator(),
                disabledIndicatorColor = ThemeColors.inputIndicator()
            )
        )
        Spacer(Modifier.height(6.dp))
        // Repeats the enabled check from the effect, so a flag left over from an enabled state is
        // hidden when enabled becomes false.
        AnimatedVisibility(
            visible = uiState.passwordInvalid && enabled && !isPasswordFocused
        ) {
            Text(
                text = stringResource(R.string.forgot_password)
            )
        }
    }
}

/**
 * Confirm-password field. It compares uiState.confirmPassword with uiState.password and writes the
 * result to the shared passwordsMatch flag.
 */
@Composable
fun SecondPasswordInputView(
    modifier: Modifier = Modifier,
    maxLength: Int = 50
) {

    val uiState = LocalAppUiState.current
    val passwordFocusedInteractionSource = remember { MutableInteractionSource() }
    val isPasswordFocused by passwordFocusedInteractionSource.collectIsFocusedAsState()

    var isPasswordVisible by remember { mutableStateOf(false) }
    // Unlike the other fields, the red border is the fallback case: it shows whenever the field is
    // unfocused and passwordsMatch is false.
    val passwordBorderModifier = when {
        isPasswordFocused -> Modifier.border(1.dp, ThemeColors.primaryText(), RoundedCornerShape(12.dp))
        uiState.passwordsMatch -> Modifier
        else -> Modifier.border(1.dp, ThemeColors.errorRed(), RoundedCornerShape(12.dp))
    }

    // Keyed on both texts, so editing the first password also re-checks the match. For example,
    // password "abc1" with confirmation "abc" gives false, and a red border and the mismatch
    // message appear.
    LaunchedEffect(uiState.password,uiState.confirmPassword) {
        if (uiState.confirmPassword.isNotEmpty()) {
            uiState.passwordsMatch=uiState.confirmPassword==uiState.password
        }else{
            // An empty confirmation counts as valid, so the field starts without an error.
            uiState.passwordsMatch=true
        }
    }

    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        TextField(
            modifier = modifier
                .fillMaxWidth().then(passwordBorderModifier),
            value = uiState.confirmPassword,
            onValueChange = {
                uiState.confirmPassword = it.take(maxLength)
            },
            textStyle = TextStyle(
                color = ThemeColors.primaryText(),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400
            ),
            placeholder = {
                Text(
                    text = stringResource(R.string.confirm_password),
                    color = ThemeColors.hintGray(),
                    fontSize = 13.sp,
                    style = AppTextStyles.body().copy(fontWeight = FontWeight.W400)
                )
            },
            trailingIcon = {
                AnimatedVisibility(visible = uiState.confirmPassword.isNotEmpty()) {
                    SecondPasswordToggleIcon(isPasswordVisible){
                        isPasswordVisible = it
                    }
                }
            },
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation('*'),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            interactionSource = passwordFocusedInteractionSource,
            shape = MaterialTheme.shapes.small.copy(CornerSize(12.dp)),
            colors = TextFieldDefaults.colors(
                focusedTextColor = ThemeColors.primaryText(),
                unfocusedTextColor = ThemeColors.primaryText(),
                focusedContainerColor = ThemeColors.inputBackground(),
                unfocusedContainerColor = ThemeColors.inputBackground(),
                disabledContainerColor = ThemeColors.inputBackground(),
                cursorColor = ThemeColors.primaryText(),
                focusedIndicatorColor = ThemeColors.inputIndicator(),
                unfocusedIndicatorColor = ThemeColors.inputIndicator(),
                disabledIndicatorColor = ThemeColors.inputIndicator()
            )
        )
        Spacer(Modifier.height(6.dp))
        // Shown on a mismatch, but only when the field is not focused.
        AnimatedVisibility(
            visible = !uiState.passwordsMatch && !isPasswordFocused
        ) {
            Text(
                text = stringResource(R.string.passwords_do_not_match)
            )
        }
    }
}

/**
 * Verification-code field with a send-code button in its trailing slot. Sending starts a countdown
 * held in remainingTime and uiState.codeCountdownRunning. If the server reports an existing account, a
 * dialog offers to log in instead.
 */
@Composable
fun VerificationCodeInputView(
    modifier: Modifier = Modifier,
    maxLength: Int = 16,
    codeType: Int
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingState = rememberLoadingDialog()
    val uiState = LocalAppUiState.current
    // Seconds left before a new code may be requested. It is set from the send result and counted
    // down by the effect keyed on codeCountdownRunning.
    var remainingTime by remember { mutableIntStateOf(0) }

    val focusedInteractionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    val isFocused by focusedInteractionSource.collectIsFocusedAsState()
    val activity = ContextUtils.findActivity(context)

    // Taken from the activity's ViewModelStore, so it is the same UserViewModel instance other
    // composables in that activity get. When no activity is found it stays null and the send click
    // does nothing.
    val activityViewModel:UserViewModel?=if(activity == null){
        null
    }else {
        viewModel<UserViewModel>(activity)
    }

    val blackBorderModifier = if (isFocused) {
        Modifier.border(1.dp, ThemeColors.primaryText(), RoundedCornerShape(12.dp))
    } else Modifier

    // Waits for LoginActivity to return. Only RESULT_OK with login_result set to true closes this
    // activity, after it reports bind_result true to its own caller. Any other outcome leaves the
    // screen open.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val success = it.data?.getBooleanExtra("login_result", false) ?: false
            if (success) {
                val activity= ContextUtils.findActivity(context)
                activity?.setResult(Activity.RESULT_OK,Intent().apply {
                    putExtra("bind_result",true)
                })
                activity?.finish()
            }
        }
    }

    //开始去登录？
    val dialog = ConfirmDialog(
        message = stringResource(R.string.email_exists_login_prompt),
        okText = stringResource(R.string.yes),
        onOk = {
            launcher.launch(Intent(context, LoginActivity::class.java))
        },
        cancelText = stringResource(R.string.no)
    )

    // Restarts whenever codeCountdownRunning changes. Setting the flag to false at the end restarts the
    // effect again, but the if then skips the body, so the loop does not run twice.
    LaunchedEffect(uiState.codeCountdownRunning) {
        // 当 codeCountdownRunning 变为true时，启动一个协程来计时
        if (uiState.codeCountdownRunning) {
            // With a countdown of 60 this loops 60 times, about one minute. With 0 the loop is
            // skipped and the flag goes back to false at once.
            while (remainingTime > 0) {
                delay(1000L) // 等待1秒
                remainingTime -= 1 // 更新剩余时间
            }
            // 时间到后，将 codeCountdownRunning 设置为false
            uiState.codeCountdownRunning = false
        }
    }

    Column(
        horizontalAlignment = Alignment.Start
    ) {
        // Drops non-digits before applying the length cap, so "12a34" is stored as "1234", and the
        // 16-character cap counts digits only.
        TextField(
            value = uiState.enteredCode,
            onValueChange = {
                uiState.enteredCode = it.filter { c -> c.isDigit() }.take(maxLength)
            },
            modifier = modifier
                .fillMaxWidth()
                .then(blackBorderModifier)
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = ThemeColors.primaryText(),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400
            ),
            placeholder = {
                Text(
                    text = stringResource(R.string.enter_verification_code),
                    color = ThemeColors.hintGray(),
                    fontSize = 13.sp,
                    style = AppTextStyles.body().copy(fontWeight = FontWeight.W400)
                )
            },
            trailingIcon = {
                val canSendCode = !uiState.codeCountdownRunning && !uiState.emailInvalid && uiState.username.isNotEmpty()
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 16.dp)
                        .clickable(enabled = canSendCode) {
                            // Request a code; an address that already has an account offers to log in instead
                            scope.launch(Dispatchers.Main) {
                                // Without an activity-scoped ViewModel the coroutine returns
                                // before showing the loading dialog.
                                val userViewModel = activityViewModel ?: return@launch
                                // The loading dialog stays up only for the duration of the suspend
                                // call.
                                loadingState.value = true
                                // Null makes the confirm dialog appear. Any other value is the
                                // number of seconds to wait before the next request.
                                val countdown = userViewModel.sendVerificationCode(context, uiState.username, codeType)
                                loadingState.value = false
                                if (countdown == null) {
                                    dialog.value = true
                                } else {
                                    // remainingTime must be set before codeCountdownRunning turns true, so
                                    // the restarted countdown effect finds a non-zero value to
                                    // count down from.
                                    remainingTime = countdown
                                    uiState.codeCountdownRunning = true
                                    // Moves focus to this field so the user can type the code that
                                    // was just sent.
                                    focusRequester.requestFocus()
                                }
                            }
                        }
                ) {
                    VerticalDivider(
                        modifier = Modifier.height(20.dp),
                        thickness = 2.dp,
                        color = ThemeColors.dividerGray()
                    )
                    Spacer(Modifier.width(16.dp))
                    // Repeats the canSendCode condition, so the label is grey exactly when the
                    // click is disabled.
                    Text(
                        text = stringResource(R.string.send_code),
                        color = if (!uiState.codeCountdownRunning && !uiState.emailInvalid && uiState.username.isNotEmpty()) ThemeColors.primaryText() else ThemeColors.hintGray(),
                        fontSize = 13.sp,
                        style = AppTextStyles.body().copy(fontWeight = FontWeight.W400)
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            interactionSource = focusedInteractionSource,
            shape = MaterialTheme.shapes.small.copy(CornerSize(12.dp)),
            colors = TextFieldDefaults.colors(
                focusedTextColor = ThemeColors.primaryText(),
                unfocusedTextColor = ThemeColors.primaryText(),
                focusedContainerColor = ThemeColors.inputBackground(),
                unfocusedContainerColor = ThemeColors.inputBackground(),
                disabledContainerColor = ThemeColors.inputBackground(),
                cursorColor = ThemeColors.primaryText(),
                focusedIndicatorColor = ThemeColors.inputIndicator(),
                unfocusedIndicatorColor = ThemeColors.inputIndicator(),
                disabledIndicatorColor = ThemeColors.inputIndicator()
            )
        )

        Spacer(Modifier.height(8.dp))
        // Shown only while the countdown runs.
        AnimatedVisibility(
            visible = uiState.codeCountdownRunning
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(Modifier.weight(1f))
                Text(
                    text = buildAnnotatedString {
                        // The sentence is formatted with the current seconds, then split around
                        // the first match of that number to colour it.
                        val fullText = stringResource(R.string.resend_in_seconds, remainingTime)
                        val seconds = remainingTime.toString()
                        // indexOf returns -1 when the formatted sentence does not contain the
                        // number; the whole sentence is then drawn grey.
                        val index = fullText.indexOf(seconds)
                        withStyle(SpanStyle(color = ThemeColors.hintGray())) {
                            // If the sentence were "Resend in 42s", this appends "Resend in " in
                            // grey.
                            append(if (index != -1) fullText.substring(0, index) else fullText)
                        }
                        // Highlight the number of seconds inside the sentence
                        if (index != -1) {
                            // In the same example "42" is drawn in the accent colour, and the
                            // inner grey style then applies to the remaining "s".
                            withStyle(SpanStyle(color = ThemeColors.accent())) {
                                append(seconds)
                                withStyle(SpanStyle(color = ThemeColors.hintGray())) {
                                    append(fullText.substring(index + seconds.length))
                                }
                            }
                        }
                    },
                    fontSize = 13.sp,
                    style = AppTextStyles.body().copy(fontWeight = FontWeight.W400)
                )
            }
        }
    }
}
