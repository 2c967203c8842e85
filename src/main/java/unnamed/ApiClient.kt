/*
 * The app's one HTTP client. Every Retrofit service, download and STS request goes through its
 * OkHttp client, whose ServerSetting interceptor points the named hosts at the configured server.
 * newRequest names a server; post sends JSON to one of its paths and reads a BaseResult back;
 * download saves a result file and returns its path, or "" when it fails.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvinix.network.gson.BaseResult
import com.obvinix.ven.network.ServerSetting
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ApiClient private constructor() {
    val http: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ServerSetting.interceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    fun newRequest(url: String, async: Boolean): RequestTarget = RequestTarget(url, async)

    /** Returns null when the call fails or the body is not a result object. */
    suspend fun post(request: RequestTarget, path: String, params: Map<*, *>): BaseResult<Any?>? =
        withContext(Dispatchers.IO) {
            runCatching {
                val body = Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
                http.newCall(Request.Builder().url(request.resolve(path)).post(body).build()).execute().use { response ->
                    val type = object : TypeToken<BaseResult<Any?>>() {}.type
                    Gson().fromJson<BaseResult<Any?>>(response.body?.string(), type)
                }
            }.getOrNull()
        }

    /** Only a 2xx answer is saved; anything else leaves no file behind. */
    suspend fun download(request: RequestTarget?, url: String, path: String): String =
        withContext(Dispatchers.IO) {
            val file = File(path)
            runCatching {
                http.newCall(Request.Builder().url(request?.resolve(url) ?: url).build()).execute().use { response ->
                    if (!response.isSuccessful) return@use ""
                    file.parentFile?.mkdirs()
                    file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                    path
                }
            }.getOrDefault("").also { if (it.isEmpty()) file.delete() }
        }

    companion object {
        private val shared by lazy { ApiClient() }

        @JvmStatic
        fun getInstance(): ApiClient = shared
    }
}
