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
    var phone by mutableStateOf("")
        internal set
    var password by mutableStateOf("")
        internal set
    var captcha by mutableStateOf("")
        internal set
    var verificationCode by mutableStateOf("")
        internal set
    var rememberMe by mutableStateOf(false)
        internal set
    var agreedToTerms by mutableStateOf(false)
        internal set
    var loading by mutableStateOf(false)
        internal set
    var submitEnabled by mutableStateOf(true)
        internal set

    // The names the input views give the same fields: the repeated password, and the flags for an
    // invalid email, an invalid password, a running code countdown and matching passwords.
    var confirmPassword: String get() = captcha
        internal set(value) { captcha = value }
    @set:JvmName("setIsAgreedToTerms")
    var isAgreedToTerms: Boolean get() = agreedToTerms
        internal set(value) { agreedToTerms = value }
    @set:JvmName("setIsLoading")
    var isLoading: Boolean get() = loading
        internal set(value) { loading = value }
    @set:JvmName("setIsRememberMe")
    var isRememberMe: Boolean get() = rememberMe
        internal set(value) { rememberMe = value }
    @set:JvmName("setIsSubmitEnabled")
    var isSubmitEnabled: Boolean get() = submitEnabled
        internal set(value) { submitEnabled = value }
}
