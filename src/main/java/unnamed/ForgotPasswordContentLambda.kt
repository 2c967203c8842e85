/*
 * Draws the forgot-password form for one step inside an animated content scope. Step 0 asks for
 * the email and a verification code, and step 1 asks for the new password twice.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal val ForgotPasswordContentLambda: @Composable AnimatedContentScope.(Int) -> Unit = { step ->
    Column(Modifier.fillMaxWidth()) {
        // Any step other than 0 or 1 leaves the column empty.
        when (step) {
            0 -> {
                EmailInputView()
                // Both steps keep a 16 dp gap between their two inputs.
                Spacer(Modifier.height(16.dp))
                VerificationCodeInputView(codeType = 3)
            }

            1 -> {
                PasswordInputView(
                    hint = stringResource(R.string.enter_new_password),
                    loginMode = LoginMode.ForgotPassword,
                )
                Spacer(Modifier.height(16.dp))
                SecondPasswordInputView()
            }
        }
    }
}
