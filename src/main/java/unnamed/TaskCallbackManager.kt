/*
 * Asks Play's in-app update service whether the store holds a newer version of the app and, when it
 * does, hands its version code to the registered listener (the main screen then shows its update
 * prompt). With no store on the device the query fails and nothing is reported.
 */
package unnamed

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

object TaskCallbackManager {

    fun registerCallback(context: Context, listener: TaskProgressListener) {
        AppUpdateManagerFactory.create(context.applicationContext).appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    listener.onProgress(info.availableVersionCode())
                }
            }
    }
}
