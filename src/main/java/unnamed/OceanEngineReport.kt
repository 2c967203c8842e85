/*
 * Ids of the year-discount campaign: sha256Id.sub48D is the black-friday sale product "sub_48D"
 * that the year-discount dialog buys when the billing phase names it.
 */
package unnamed

class OceanEngineReport private constructor() {
    val sha256Id = SkuIds()

    class SkuIds {
        val sub48D = "sub_48D"
    }

    companion object {
        private val instance = OceanEngineReport()

        fun getInstance(): OceanEngineReport = instance
    }
}
