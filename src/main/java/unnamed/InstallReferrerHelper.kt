/*
 * Reads the install referrer once from the Play Store through the Install Referrer library and
 * passes it to the listener; a failed connection or a device without the store gives onFailure.
 */
package unnamed

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

object InstallReferrerHelper {

    fun fetch(context: Context, listener: ReferrerListener) {
        // A new client is built for each call. The result comes back through the callback, not as
        // a return value.
        val client = InstallReferrerClient.newBuilder(context).build()
        try {
            // An exception thrown while starting the connection is reported by the catch below.
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // Any response other than OK goes to onFailure with the numeric code.
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        listener.onFailure("response code $responseCode")
                    } else {
                        try {
                            // Reading the details can throw. Such an error goes to onFailure, and
                            // the connection is still ended below.
                            val details = client.installReferrer
                            listener.onSuccess(
                                InstallReferrerInfo(
                                    details.installReferrer,
                                    details.referrerClickTimestampSeconds,
                                    details.installBeginTimestampSeconds,
                                    details.googlePlayInstantParam
                                )
                            )
                        } catch (e: Exception) {
                            listener.onFailure(e.message)
                        }
                    }
                    // Ends the connection after either outcome, so each fetch opens and closes one
                    // connection.
                    client.endConnection()
                }

                // Nothing is reported here; the listener hears only from
                // onInstallReferrerSetupFinished or the outer catch.
                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (e: Exception) {
            listener.onFailure(e.message)
        }
    }
}
