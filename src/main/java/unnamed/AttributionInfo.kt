/*
 * Where the install came from, for the common fields of data events: the campaign that Adjust
 * reports (setSource), whether the install was organic (setTrafficType) and the Play install
 * referrer (setReferrer); and the account that events belong to (setUserId).
 */
package unnamed

object AttributionInfo {
    private var source = ""
    private var trafficType = ""
    private var referrer: String? = null
    private var userId: String? = null

    fun setSource(source: String) {
        this.source = source
    }

    fun setTrafficType(type: String) {
        trafficType = type
    }

    fun setReferrer(referrer: String?) {
        this.referrer = referrer
    }

    fun getAdCampaign(): String = source

    fun getUserMedia(): String = trafficType

    fun getReferrer(): String? = referrer

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun getUserId(): String? = userId
}
