/*
 * Whether the device has a connected network, checked before calls that need the server.
 */
package unnamed

import com.blankj.utilcode.util.NetworkUtils

object NetworkChecker {
    fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected()

    fun checkNetwork(): Boolean = isNetworkAvailable()

    fun check(): Boolean = isNetworkAvailable()
}
