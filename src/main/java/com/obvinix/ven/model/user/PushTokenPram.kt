/*
 * Body of /push-info-report: device id, push token, product id, platform and language.
 */
package com.obvinix.ven.model.user

data class PushTokenPram(val dvid: String, val pushtoken: String, val version: Int, val platform: String, val lang: String)
