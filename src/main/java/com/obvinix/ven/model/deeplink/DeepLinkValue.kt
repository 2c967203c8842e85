/*
 * The decrypted value of an Adjust or Facebook deep link: type picks the main tab ("1" Home,
 * "2" Discover, "3" Mine), link the screen to open and modelType the Discover sub-tab ("5", "6").
 */
package com.obvinix.ven.model.deeplink

import androidx.annotation.Keep

@Keep
data class DeepLinkValue(
    val type: String? = null,
    val link: String? = null,
    val modelType: String? = null
)
