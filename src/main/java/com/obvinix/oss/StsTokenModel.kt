/*
 * Temporary storage credentials from POST /app/security-token. localExpireTime is set on this
 * device when a client is built from them.
 */
package com.obvinix.oss

data class StsTokenModel(
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val securityToken: String? = null,
    var localExpireTime: Long = 0L,
)
