/*
 * A server that ApiClient talks to: its base address, against which relative paths resolve, and
 * whether the caller asked for asynchronous calls.
 */
package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrl

class RequestTarget(val baseUrl: String, val async: Boolean) {
    fun resolve(path: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else baseUrl.toHttpUrl().resolve(path)?.toString() ?: path
}
