/*
 * The one setting that points the app's servers somewhere else. When the system property
 * ven.server holds a base address (e.g. http://127.0.0.1:8802), every request to a host the code
 * names (any *.example host, and the OSS endpoint) goes there instead, keeping its path; files
 * of the media bucket keep their bucket folder. Unset, every URL stays as written.
 */
package com.obvinix.ven.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

object ServerSetting {
    const val PROPERTY = "ven.server"
    private const val OSS_HOST = "oss-accelerate.aliyuncs.com"
    private const val BUCKET_HOST = "media-bucket.example"

    fun server(): HttpUrl? = System.getProperty(PROPERTY)?.trim()?.toHttpUrlOrNull()

    fun rewrite(url: HttpUrl): HttpUrl {
        val server = server() ?: return url
        if (!url.host.endsWith(".example") && url.host != OSS_HOST) return url
        val builder = url.newBuilder().scheme(server.scheme).host(server.host).port(server.port)
        if (url.host == BUCKET_HOST) builder.encodedPath("/media-bucket" + url.encodedPath)
        return builder.build()
    }

    /** The string form for addresses that do not pass through OkHttp (the OSS endpoint). */
    @JvmStatic
    fun rewrite(url: String): String = url.toHttpUrlOrNull()?.let { rewrite(it).toString().removeSuffix("/") } ?: url

    @JvmField
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val url = rewrite(request.url)
        chain.proceed(if (url == request.url) request else request.newBuilder().url(url).build())
    }
}
