/*
 * Checks a typed password against the rule the forms show (password_rule): 6 to 20 letters or
 * numbers.
 */
package unnamed

object PasswordValidator {
    private val rule = Regex("[A-Za-z0-9]{6,20}")

    fun isValid(password: String): Boolean = rule.matches(password)
}
