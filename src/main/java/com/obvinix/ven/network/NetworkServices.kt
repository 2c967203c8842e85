/*
 * Kotlin forms of the services that NetworkApiKt hands out, so Kotlin callers can import them as
 * top-level functions (getApiService()) or as the apiService property.
 */
package com.obvinix.ven.network

@get:JvmName("apiServiceProperty")
val apiService: ApiService
    get() = NetworkApiKt.getApiService()

fun getApiService(): ApiService = NetworkApiKt.getApiService()

fun getFeedbackService(): ApiService = NetworkApiKt.getFeedbackService()

fun getCmsLogService(): ApiService = NetworkApiKt.getCmsLogService()

fun getMaterialService(): ApiService = NetworkApiKt.getMaterialService()
