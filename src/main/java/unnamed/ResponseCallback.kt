/*
 * Receives the answer of a request made with RemoteRequester.enqueue.
 */
package unnamed

import com.obvinix.network.gson.BaseResult

fun interface ResponseCallback {
    fun onResult(result: BaseResult<Any?>?)
}
