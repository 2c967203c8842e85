/*
 * Body of /gift-coins: the device id and the product id.
 */
package com.obvinix.ven.model.user

data class PointsGiveawayPram(val deviceId: String, val appId: Int)
