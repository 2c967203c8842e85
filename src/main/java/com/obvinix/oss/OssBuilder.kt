/*
 * Uploads a local image file to an object storage bucket using temporary STS credentials.
 * OssBuilder takes the bucket and endpoint through chained setters, and its inner Build uses them.
 * uploadImage checks that the file exists. createOssSts then gets a token, either cached in shared
 * preferences or fetched from the security-token endpoint, and initOssClient builds the client
 * from it. uploadObject puts the object and reports progress, success or failure to the
 * UploadListener. forbiddenRetried, ossClient and uploadTask are shared state: a failed put drops
 * the client and reruns the whole flow once with a fresh token.
 */
package com.obvinix.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvinix.network.gson.BaseResult
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.ApiClient
import unnamed.StsCallback
import unnamed.UploadListener

class OssBuilder {
    private var bucketName: String? = null
    private var endpoint: String? = null
    /**
     * Set to true after the first failed put; while it is true, createOssSts ignores the cached
     * token and asks the server for a new one. A second failure or a successful put resets it to false.
     */
    private var forbiddenRetried = false
    /**
     * Holds the put that is in flight, so that cancelUpload and the retry path can cancel it.
     */
    private var uploadTask: OSSAsyncTask<*>? = null
    /**
     * Returns null when context is null or nothing is stored yet, because Gson returns null for
     * null input.
     */
    fun loadStsToken(context: Context?): StsTokenModel? {
        val prefs = context?.getSharedPreferences("sp_sts_token", Context.MODE_PRIVATE)
        val json = prefs?.getString("sts_token", null)
        return Gson().fromJson(json, StsTokenModel::class.java)
    }

    /**
     * Writes to the same preferences file and key that loadStsToken reads. apply() saves
     * asynchronously, and nothing is written when context is null.
     */
    fun saveStsToken(context: Context?, token: StsTokenModel) {

        val json = Gson().toJson(token)

        val prefs = context?.getSharedPreferences("sp_sts_token", Context.MODE_PRIVATE)

        prefs?.edit()?.apply {
            putString("sts_token", json)
            apply()
        }
    }

    /**
     * Both setters return this for chaining; Build reads the values later, when it creates the
     * client and the request.
     */
    fun setBucketName(bucketName: String): OssBuilder {
        this.bucketName = bucketName
        return this
    }

    fun setEndpoint(endpoint: String?): OssBuilder {
        this.endpoint = endpoint
        return this
    }

    /**
     * Build is inner so it can share the outer builder's bucket, endpoint, retry flag and
     * uploadTask. ossClient stays null until initOssClient succeeds.
     */
    inner class Build {
        private var ossClient: OSS? = null
        private fun reportProgress(listener: UploadListener, request: PutObjectRequest?, current: Long, total: Long) {
            listener.onProgress(current, total)
        }

        /**
         * The file extension comes from the last dot in the path. For userId "42", the path
         * "/a/b.png" gives "42.png", and a path with no dot gives "42.jpg". The key then becomes
         * prefix/model/day/fileName.
         */
        private suspend fun uploadObject(context: Context?, imageUrl: String, listener: UploadListener, userId: String?, model: String?) {
            val index = imageUrl.lastIndexOf('.')
            // The day is formatted in the device's time zone, with US locale digits.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val currentDate = Date()
            val date = dateFormat.format(currentDate)
            val fileName = if (index == -1) {
                "$userId.jpg"
            } else {
                val type = imageUrl.substring(index + 1)
                "$userId.$type"
            }
            val objectKey = "VikPea/Android/${model}/${date}/${fileName}"
            val put = PutObjectRequest(bucketName, objectKey, imageUrl)
            // Asks the SDK to check the uploaded data with CRC64.
            put.setCRC64(OSSRequest.CRC64Config.YES)
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, current, total -> reportProgress(listener, request, current, total) }
            // asyncPutObject returns at once and the callbacks arrive later, so the failure branch
            // moves its work onto a Main coroutine.
            uploadTask = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                // Client and service failures are handled the same way; only forbiddenRetried
                // decides between a retry and reporting -403.
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    clientException?.printStackTrace()
                    serviceException?.printStackTrace()
                    CoroutineScope(Dispatchers.Main).launch {
                        // Retry once with a fresh STS token before reporting the failure
                        if (!forbiddenRetried) {
                            forbiddenRetried = true
                            Analytics.d("oss 403 first")
                            // Suspends for two seconds before the retry starts.
                            delay(2000)
                            uploadTask?.cancel()
                            // Clearing the client forces createOssSts to build a new one from the
                            // fresh token instead of reusing the old credentials.
                            ossClient = null
                            uploadTask = null
                            uploadImage(context, imageUrl, userId, model, listener)
                        } else {
                            // Resetting the flag gives the next upload its own retry.
                            forbiddenRetried = false
                            Analytics.d("oss 403 failure")
                            listener.onFailure(-403, "")
                        }
                    }
                }

                // The returned URL is the fixed host plus the object key; the key falls back to ""
                // when request is null.
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                    forbiddenRetried = false
                    val url = "https://media-bucket.example/${request?.objectKey}"
                    listener.onSuccess(url, request?.objectKey ?: "")
                }
            })
        }

        /**
         * Returns false only when model is null. SDK retries are turned off, so the only retry is
         * the one in onFailure. localExpireTime is set to now plus 300000 ms (five minutes).
         * HttpDNS is enabled only when OssBuildManager allows it.
         */
        fun initOssClient(context: Context?, model: StsTokenModel?): Boolean {
            if (model == null) return false
            val credentialProvider = OSSStsTokenCredentialProvider(OSSFederationToken(model.accessKeyId, model.accessKeySecret, model.securityToken, 300L))
            val conf = ClientConfiguration()
            conf.connectionTimeout = 30000
            conf.socketTimeout = 30000
            conf.maxConcurrentRequest = 5
            conf.maxErrorRetry = 0
            if (OssBuildManager.isHttpDnsEnabled()) {
                conf.setHttpDnsEnable(true)
            }
            ossClient = OSSClient(context, endpoint, credentialProvider, conf)
            model.localExpireTime = System.currentTimeMillis() + 300000L
            return true
        }

        /**
         * Calls onStsSuccess once a client exists. On failure it reports -1 if no client was
         * built, -2 if the token conversion threw, and otherwise the server's code, or -3 when
         * there is no result. An existing client is reused rather than rebuilt.
         */
        private suspend fun createOssSts(context: Context?, callback: StsCallback?) {
            val request = ApiClient.getInstance().newRequest("https://api.example", false)

            val params = LinkedHashMap<String?, Any?>()
            params["region"] = 2
            val model = loadStsToken(context)
            // Reuse the cached token unless a retry asked for a fresh one
            if (model != null && !forbiddenRetried) {
                if (ossClient == null) {
                    val flag = initOssClient(context, model)
                    if (flag) {
                        callback?.onStsSuccess(model)
                    } else {
                        callback?.onStsFailure(-1, null)
                    }
                } else {
                    callback?.onStsSuccess(model)
                }
                return
            }

            val result = ApiClient.getInstance().post(request, "/app/security-token", params) as BaseResult<StsTokenModel>?
            if (result?.isSuccess == true) {
                try {
                    val gson = Gson()
                    // Round-tripping result.data through JSON turns whatever Gson produced for it
                    // into a StsTokenModel.
                    val json = gson.toJson(result.data)
                    val stsModel = gson.fromJson<StsTokenModel>(json, object : TypeToken<StsTokenModel>() {}.type)
                    // The token is saved before the client is built, so later uploads can take it
                    // from preferences.
                    saveStsToken(context, stsModel!!)
                    if (ossClient == null) {
                        val flag = initOssClient(context, stsModel)
                        if (flag) {
                            callback?.onStsSuccess(stsModel)
                        } else {
                            callback?.onStsFailure(-1, null)
                        }
                    } else {

                        callback?.onStsSuccess(stsModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onStsFailure(-2, null)
                }
            } else {
                callback?.onStsFailure(result?.code ?: -3, result?.errorMsg)
            }
        }

        /**
         * Does nothing if no upload has started.
         */
        fun cancelUpload() {
            uploadTask?.cancel()
        }

        /**
         * A missing file is reported as -101 without contacting the server. After STS succeeds,
         * the put runs on an IO coroutine; a null or empty STS message is passed to the listener
         * as "".
         */
        suspend fun uploadImage(context: Context?, imageUrl: String, userId: String?, model: String?, listener: UploadListener) {
            val file = File(imageUrl)
            Analytics.d("oss send imageUrl:$imageUrl ")
            if (!file.exists()) {
                listener.onFailure(-101, "")
                return
            }
            createOssSts(context, object : StsCallback {
                override fun onStsSuccess(token: StsTokenModel) {
                    CoroutineScope(Dispatchers.IO).launch {
                        uploadObject(context, imageUrl, listener, userId, model)
                    }
                }

                override fun onStsFailure(code: Int, msg: String?) {
                    listener.onFailure(code, if (msg.isNullOrEmpty()) "" else msg)
                }
            })
        }
    }
}
