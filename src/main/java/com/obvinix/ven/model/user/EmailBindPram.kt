/*
 * Body of /guest/bind: the email and encrypted password to bind, the code, the guest's access token
 * (deviceId), the product, platform and version, and the captcha token.
 */
package com.obvinix.ven.model.user

data class EmailBindPram(
    val email: String,
    val password: String,
    val verificationCode: String,
    val deviceId: String,
    val productId: Int,
    val platform: String,
    val appVersion: Int,
    val captchaVerifyParam: String,
)
