/*
 * Body of /password-login: the login type, the account, the encrypted password, the platform and the product id.
 */
package com.obvinix.ven.model.user

data class PasswordLoginPram(val type: String, val account: String, val password: String, val platform: Int, val pid: Int)
