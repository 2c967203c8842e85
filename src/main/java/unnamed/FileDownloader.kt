/*
 * Downloads a file over HTTP with OkHttp into a local path, either from scratch or by resuming
 * from the size of an existing partial file. It reports progress, completion and failure through a
 * DownloadListener. One shared instance holds the client, the listener and the cancelled and
 * downloading flags. Each download call resets these before enqueueing, and the response body is
 * then read on OkHttp's callback thread. checkRangeSupport sends a HEAD request whose answer tells
 * whether the server honours the Range header that resumeDownload sends.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownloader private constructor() {

    companion object {
        /**
         * Created on the first read and reused on later reads; the setter is private, so only this
         * getter assigns it.
         */
        var instance: FileDownloader? = null
            get() {
                if (field == null) {
                    field = FileDownloader()
                }
                return field
            }
            private set

        @JvmName("instanceOrNull")
        fun getInstance(): FileDownloader? = instance

        /**
         * Returns everything after the last slash, e.g. "a/b/c.zip" gives "c.zip"; with no slash,
         * lastIndexOf gives -1 and the whole string is returned.
         */
        fun getFileName(url: String): String {
            return url.substring(url.lastIndexOf("/") + 1)
        }
    }

    private val httpClient: OkHttpClient = ApiClient.getInstance().http
    private var activeCall: Call? = null

    /**
     * Set by each download call; the response handlers use the listener parameter captured in
     * their closure rather than this field.
     */
    private var listener: DownloadListener? = null

    /**
     * Cleared at the start of each download; resumeDownload's read loop polls it between buffers,
     * and both paths check it before reporting a failure.
     */
    private var cancelled: Boolean = false

    /**
     * True only while a response body is being read; it is reset to false before the request is
     * sent and after reading ends either way.
     */
    private var downloading: Boolean = false

    /**
     * Methods run on OkHttp's worker thread, not the caller's; onResult(true) signals a failure,
     * onResult(false) a cancellation, and onComplete follows a full read.
     */
    interface DownloadListener {
        fun onResult(isFailed: Boolean)
        fun onProgress(percent: Int)
        fun onComplete()
    }

    /**
     * If building the request throws, for example on a malformed URL, the callback receives false
     * at once; otherwise the answer arrives later through RangeCheckCallback.
     */
    fun checkRangeSupport(url: String, callback: (Boolean) -> Unit) {
        try {
            val request = Request.Builder().url(url).head().build()
            httpClient.newCall(request).enqueue(RangeCheckCallback(callback))
        } catch (e: Exception) {
            callback(false)
        }
    }

    /**
     * Fetches the whole file with no Range header; savePath is the destination file itself, not a
     * directory.
     */
    fun download(url: String, savePath: String, listener: DownloadListener) {
        try {
            val request = Request.Builder().url(url).build()
            val call = httpClient.newCall(request)
            this.activeCall = call
            this.listener = listener
            this.cancelled = false
            this.downloading = false

            try {
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // No callback is made when the call was already cancelled or the cancelled
                        // flag is set.
                        if (!cancelled && !call.isCanceled()) {
                            listener.onResult(true)
                        }
                        StringBuilder().append("onFailure1").append(e.message)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        downloading = true
                        val buf = ByteArray(2048)
                        var len = 0
                        var fos: FileOutputStream? = null
                        var inputStream: InputStream? = null
                        try {
                            val body = response.body!!
                            inputStream = body.byteStream()
                            if (!response.isSuccessful) {
                                throw IOException("HTTP " + response.code)
                            }
                            val total = body.contentLength()
                            var sum: Long = 0
                            val file = File(savePath)
                            // An existing file shorter than the expected length is deleted; in
                            // either case FileOutputStream without append truncates it, so the
                            // file holds only this response's bytes.
                            if (file.exists() && file.length() < total) {
                                file.deleteRecursively()
                            }
                            fos = FileOutputStream(file)
                            while (inputStream.read(buf).also { len = it } != -1) {
                                fos.write(buf, 0, len)
                                sum += len.toLong()
                                // Percent is computed in floating point and truncated, e.g. 512 of
                                // 2048 bytes gives 25.
                                if (total > 0) {
                                    listener.onProgress(((sum * 1.0f / total) * 100).toInt())
                                }
                            }
                            fos.flush()
                            listener.onComplete()
                            downloading = false
                        } catch (e: Exception) {
                            downloading = false
                            if (!cancelled) {
                                if (activeCall != null && activeCall!!.isCanceled()) {
                                    listener.onResult(false)
                                } else {
                                    listener.onResult(true)
                                }
                            }
                        } finally {
                            // Each stream is closed in its own try block, so an error closing one
                            // still lets the other close.
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                            }
                            try {
                                fos?.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                Analytics.d("download failed : " + e.message)
            }
        } catch (e: Exception) {
            Analytics.d("download failed : " + e.message)
        }
    }

    /**
     * Requests only the bytes beyond the existing file's length and appends them; with no file,
     * downloadedBytes is 0 and the whole file is requested.
     */
    fun resumeDownload(url: String, savePath: String, listener: DownloadListener) {
        try {
            val file = File(savePath)
            // Continue from the size of the partially downloaded file
            val downloadedBytes = if (file.exists()) file.length() else 0L
            val request = Request.Builder().url(url).addHeader("RANGE", "bytes=$downloadedBytes-").build()
            val call = httpClient.newCall(request)
            this.activeCall = call
            this.listener = listener
            this.cancelled = false
            this.downloading = false

            try {
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (!cancelled && !call.isCanceled()) {
                            listener.onResult(true)
                        }
                        StringBuilder().append("onFailure").append(e.message)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        downloading = true
                        val buf = ByteArray(2048)
                        var len = 0
                        var fos: FileOutputStream? = null
                        var inputStream: InputStream? = null
                        try {
                            val body = response.body!!
                            inputStream = body.byteStream()
                            if (!response.isSuccessful) {
                                throw IOException("HTTP " + response.code)
                            }
                            // A 200 answer carries the whole file, so the saved bytes are not kept.
                            val saved = if (response.code == 206) downloadedBytes else 0L
                            // On a range response, contentLength covers only the remainder, so the
                            // saved bytes are added back, e.g. 4000 on disk plus a 6000-byte body
                            // gives a total of 10000, and progress starts from 40.
                            val total = saved + body.contentLength()
                            var sum = saved
                            // Appends when a partial file exists and a range was returned; otherwise
                            // it creates or truncates the file.
                            fos = FileOutputStream(file, saved > 0)
                            loop@ while ((inputStream.read(buf)).also { len = it } != -1) {
                                // Cancellation is checked once per 2048-byte buffer; breaking out
                                // leaves the partial file on disk for a later resume and is
                                // reported below as onResult(false).
                                if (cancelled) {
                                    break@loop
                                }
                                fos.write(buf, 0, len)
                                sum += len.toLong()
                                if (body.contentLength() > 0) {
                                    listener.onProgress(((sum * 1.0f / total) * 100).toInt())
                                }
                            }
                            fos.flush()
                            if (cancelled) {
                                listener.onResult(false)
                            } else {
                                listener.onComplete()
                            }
                            downloading = false
                        } catch (e: Exception) {
                            downloading = false
                            if (!cancelled) {
                                if (activeCall != null && activeCall!!.isCanceled()) {
                                    listener.onResult(false)
                                } else {
                                    listener.onResult(true)
                                }
                            }
                        } finally {
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                            }
                            try {
                                fos?.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                Analytics.d("download failed : " + e.message)
            }
        } catch (e: Exception) {
            Analytics.d("download failed : " + e.message)
        }
    }
}
