/*
 * Stand-in for the app's Google sign-in helper, which drives Google Play services' sign-in
 * screen; that service is not rebuilt here. No Google account is on this machine: there is no
 * sign-in screen to open (the intent is null, so the sign-in buttons start nothing), a result
 * handed back reports an error, and sign-out only tells the listener.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object GoogleSignInHelper {
    fun getSignInIntent(activity: Activity): Intent? = null

    fun buildSignInIntent(activity: Activity): Intent? = getSignInIntent(activity)

    fun handleSignInResult(activity: Activity, data: Intent?, callback: (GoogleAccountInfo) -> Unit) =
        callback(GoogleAccountInfo(error = "no Google account"))

    fun signOut(activity: Activity, listener: SignOutListener) {
        listener.onSignOut()
        listener.signOut()
        listener.onGoogleSignOut()
    }

    fun setSignOutListener(activity: Activity, listener: SignOutListener) = signOut(activity, listener)

    fun registerSignOutListener(activity: Activity, listener: SignOutListener) = signOut(activity, listener)
}
