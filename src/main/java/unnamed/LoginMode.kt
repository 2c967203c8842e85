/*
 * The pages of the account screen: password sign-in, forgot password and link email. AccountActivity
 * reads it from its "page" extra, so it travels as a Serializable.
 */
package unnamed

enum class LoginMode { PasswordLogin, ForgotPassword, LinkEmail }
