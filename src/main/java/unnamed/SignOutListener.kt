/*
 * Told when the Google client has signed out after an account was read; screens override the one
 * name they use.
 */
package unnamed

interface SignOutListener {
    fun onSignOut() {}
    fun signOut() {}
    fun onGoogleSignOut() {}
}
