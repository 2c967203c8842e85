/*
 * Body of /captcha/check: the account, the code typed in, the product id, the brand and the code's use.
 */
package com.obvinix.ven.model.user

data class CheckCaptchaPram(val account: String, val code: String, val pid: Int, val brandId: String, val type: String)
