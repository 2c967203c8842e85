/*
 * Whether the device has a connected network, checked before calls that need the server.
 * The awaited network checks of the task actions also call it DataSource.load().
 */
package unnamed

import com.blankj.utilcode.util.NetworkUtils

typealias DataSource = NetworkChecker

object NetworkChecker {
    fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected()

    fun checkNetwork(): Boolean = isNetworkAvailable()

    fun check(): Boolean = isNetworkAvailable()

    fun load(): Boolean = isNetworkAvailable()
}
