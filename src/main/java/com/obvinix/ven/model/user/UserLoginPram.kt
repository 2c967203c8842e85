/*
 * Body of /login-by-captcha: the code, the email, the password, the product id and the login type.
 */
package com.obvinix.ven.model.user

data class UserLoginPram(val code: String, val email: String, val password: String, val channelId: Int, val type: String)
