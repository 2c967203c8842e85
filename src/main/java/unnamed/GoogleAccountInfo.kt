/*
 * The Google account a sign-in handed back: id, email, ID token, display name and photo, or the
 * error that ended the sign-in. The screens read it under several names (token/idToken,
 * name/displayName, hasError/isInvalid).
 */
package unnamed

data class GoogleAccountInfo(
    val id: String? = null,
    val email: String? = null,
    val token: String? = null,
    val name: String? = null,
    val photoUrl: String? = null,
    val error: String? = null,
) {
    val idToken: String? get() = token
    val displayName: String? get() = name
    val hasError: Boolean get() = error != null || id == null
    val isInvalid: Boolean get() = hasError
    fun hasError(): Boolean = hasError
}
