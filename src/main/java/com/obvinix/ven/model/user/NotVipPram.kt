/*
 * Body of /guest-login and /user-info: the product id.
 */
package com.obvinix.ven.model.user

data class NotVipPram(val appId: Int)
