/*
 * Suspends to send the token and request body to the guest-login endpoint and returns its result.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.network.apiService
import okhttp3.RequestBody

internal suspend fun requestUser(
    token: String,
    body: RequestBody
) = apiService.loginGuest(
    token, body
)
