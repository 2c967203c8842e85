/*
 * Answer of /gift-coins: whether coins were given, how many, and the user's role (1 existing, 0
 * new; the gift dialog words itself by it). The settings page reads the same values as granted,
 * points and validDays.
 */
package com.obvinix.ven.model.user

data class PointsGiveawayResponse(
    val hasGiftCoins: Boolean? = null,
    val userRole: Int? = null,
    val giftCoinsCount: Int? = null,
) {
    val granted: Boolean? get() = hasGiftCoins
    val points: Int? get() = giftCoinsCount
    val validDays: Int? get() = userRole
}
