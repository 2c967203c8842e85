/*
 * Body of /google/app-login: the Google account id, email, ID token and the product id.
 */
package com.obvinix.ven.model.user

data class GoogleLoginPram(val id: String?, val email: String?, val token: String?, val pid: Int)
