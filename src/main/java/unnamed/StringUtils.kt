/*
 * The string checks that the Kotlin screens call: empty and blank tests (the standard library's)
 * and the e-mail address test of the feedback form (Android's address pattern).
 */
package unnamed

import android.util.Patterns

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    fun isBlank(s: CharSequence?): Boolean = s.isNullOrBlank()

    fun isEmail(s: CharSequence?): Boolean = !s.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(s).matches()
}
