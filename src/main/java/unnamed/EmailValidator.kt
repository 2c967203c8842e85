/*
 * Checks the shape of an email address typed into the account forms.
 */
package unnamed

import android.util.Patterns

object EmailValidator {
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
