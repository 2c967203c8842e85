/*
 * Keeps each login-form field as Compose snapshot state, so composables reading a field recompose
 * when it changes; all setters are internal, so only code in this module can write them.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

//登录界面状态
class LoginFormState(private val page: LoginMode = LoginMode.PasswordLogin) {
    /**
     * Starts at the page passed to the constructor, which defaults to PasswordLogin.
     */
    var currentPage by mutableStateOf(page)
        internal set
    var username by mutableStateOf("")
        internal set
    var enteredCode by mutableStateOf("")
        internal set
    var password by mutableStateOf("")
        internal set
    var confirmPassword by mutableStateOf("")
        internal set
    var verificationCode by mutableStateOf("")
        internal set
    var codeCountdownRunning by mutableStateOf(false)
        internal set
    var emailInvalid by mutableStateOf(false)
        internal set
    var passwordInvalid by mutableStateOf(false)
        internal set
    var passwordsMatch by mutableStateOf(true)
        internal set
}
