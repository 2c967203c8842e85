/*
 * Suspends to send the request body to the captcha-login endpoint and returns its response.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.network.apiService
import okhttp3.RequestBody

internal suspend fun requestLoginByCaptcha(
    body: RequestBody
) = apiService.loginByCaptcha(body)
