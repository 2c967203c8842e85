/*
 * Reports through a boolean callback whether a response advertises byte ranges, either by
 * Accept-Ranges: bytes or by any Content-Range header; a network failure counts as no support.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RangeCheckCallback(private val callback: (Boolean) -> Unit) : Callback{
    override fun onFailure(call: Call, e: IOException) {
        callback(false)
    }

    override fun onResponse(call: Call, response: Response) {
        val supportsRange = response.header("Accept-Ranges") == "bytes" || response.header("Content-Range") != null
        response.close()
        callback(supportsRange)
    }
}
