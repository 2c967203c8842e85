/*
 * Body of /send-captcha: the code channel (2 email), the account, the product id, what the code is
 * for, and the platform.
 */
package com.obvinix.ven.model.user

data class SendCaptchaPram(val type: Int, val account: String, val channelId: Int, val useType: Int, val platform: Int)
