/*
 * The Google account a sign-in returned: account id, email, ID token and display name.
 */
package com.obvinix.ven.model.user

data class GoogleUser(
    val id: String? = null,
    val email: String? = null,
    val token: String? = null,
    val name: String? = null,
)
