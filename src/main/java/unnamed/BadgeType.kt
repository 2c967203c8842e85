/*
 * The badge a recommended-function tile wears: Hot, New, or none (Normal).
 */
package unnamed

enum class BadgeType { Normal, Hot, New }
