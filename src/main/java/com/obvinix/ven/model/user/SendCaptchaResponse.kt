/*
 * Answer of /send-captcha: the token of the code that was sent.
 */
package com.obvinix.ven.model.user

data class SendCaptchaResponse(val token: String? = null)
