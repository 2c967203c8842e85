/*
 * Serializable pair of a receipt string and its signature, both nullable.
 */
package com.obvinix.pay.model

import androidx.annotation.Keep

@Keep
data class Receipt(
    var receipt: String?,
    var signature: String?
)
