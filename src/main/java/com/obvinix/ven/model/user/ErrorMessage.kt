/*
 * The body of a failed API answer: the server's error code and its message.
 */
package com.obvinix.ven.model.user

data class ErrorMessage(val code: Int? = null, val message: String? = null)
