/*
 * The Play install referrer of this install: the referrer URL, the click and install times in
 * seconds, and whether it came through a Google Play Instant experience.
 */
package unnamed

class InstallReferrerInfo(
    private val url: String?,
    private val clickTime: Long,
    private val installTime: Long,
    private val instant: Boolean
) {
    fun getUrl(): String? = url

    fun getClickTime(): Long = clickTime

    fun getInstallTime(): Long = installTime

    fun getInstant(): Boolean = instant
}
