/*
 * Answer of /captcha/check: the token that proves the code was right.
 */
package com.obvinix.ven.model.user

data class CheckCaptchaResponse(val verifyToken: String? = null)
