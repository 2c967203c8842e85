/*
 * The signed-in account as the server sends it (snake_case keys) and as DataHelper stores it: ids,
 * the Authorization token, the access token a guest is bound with, whether an email is bound, and
 * the fields the app fills in after a login (login flag, shown name, email, encrypted password).
 * The server sends no email: it stays null for a guest, which is how the upload chains tell one.
 */
package com.obvinix.ven.model.user

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("user_hash_id") val userHashId: String? = null,
    @SerializedName("authorization_token") val authorizationToken: String? = null,
    @SerializedName("account_access_token") val accountAccessToken: String? = null,
    @SerializedName("has_email") val hasEmail: Boolean? = null,
    @get:JvmName("getIsLoginUser") var isLoginUser: Boolean = false,
    var name: String? = "",
    var email: String? = null,
    var password: String? = "",
) {
    fun hasLinkedEmail(): Boolean = !email.isNullOrEmpty()
}
