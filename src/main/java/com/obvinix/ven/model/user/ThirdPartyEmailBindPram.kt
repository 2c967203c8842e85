/*
 * Body of /account/app-bind: the product id, the third-party account's email, its kind ("google")
 * and the stored user's access token.
 */
package com.obvinix.ven.model.user

data class ThirdPartyEmailBindPram(val channelId: Int, val email: String, val type: String, val token: String)
