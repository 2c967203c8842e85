/*
 * Holds one account's identifiers and tokens together with editable login fields. The token and
 * identifier values are private constructor properties, read only through the snake_case getters
 * below. @Keep stops code shrinking from removing or renaming the class.
 */
package com.obvinix.dataevent.model

import androidx.annotation.Keep

@Keep
data class User(
    private val user_id: Int? = null,
    private val user_hash_id: String? = null,
    private val authorization_token: String? = null,
    private val account_access_token: String? = null,
    private val has_email: Boolean? = null,
    var isLoginUser: Boolean = false,//是否有账号登录

    var name: String? = "",
    var email: String? = "",
    var password: String? = ""
) {
    fun getUser_id():Int?{
        return user_id
    }
    fun getUser_hash_id():String? {
        return user_hash_id
    }
    fun getAuthorization_token():String?{
        return authorization_token
    }
    fun getAccount_access_token():String?{
        return account_access_token
    }

    fun getHas_email():Boolean?{
        return has_email
    }
}
