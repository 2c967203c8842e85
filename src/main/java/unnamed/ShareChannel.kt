/*
 * The targets of the share bar: four apps reached by package, and MORE for the system chooser.
 */
package unnamed

enum class ShareChannel {
    WECHAT, INSTAGRAM, FACEBOOK, TIKTOK, MORE
}
