/*
 * A backend answer as ApiClient.post reads it: code 200 means success, data is whatever JSON the
 * server put there, and errorMsg is its message.
 */
package com.obvinix.network.gson

import com.google.gson.annotations.SerializedName

data class BaseResult<T>(
    val code: Int = 0,
    val data: T? = null,
    @SerializedName(value = "message", alternate = ["msg", "errorMsg"])
    val errorMsg: String? = null,
) {
    val isSuccess: Boolean
        get() = code == 200
}
