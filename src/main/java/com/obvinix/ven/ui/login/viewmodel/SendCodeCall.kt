/*
 * Calls apiService.getUserSubscription with the email, the device id read from the application, a
 * caller-chosen type, an optional captcha token and a fixed product id.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.apiService

public suspend fun sendCodeCall(
    email: String,
    application: ObviNixVikPeaApp,
    type: String,
    captchaToken: String?
) = apiService.getUserSubscription(email, DataHelper.getDeviceId(application), 8802, type, captchaToken)
