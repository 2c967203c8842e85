/*
 * Answer of /account/inspect: whether an account with that email exists.
 */
package com.obvinix.ven.model.user

data class AccountInspectResponse(val isExist: Boolean? = null) {
    fun getIsExist(): Boolean? = isExist
}
