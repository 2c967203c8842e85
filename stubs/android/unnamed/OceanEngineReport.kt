/*
 * Stand-in for the app's Ocean Engine ad-attribution reporter; that ad service is not rebuilt
 * here. It reports nothing and only names the id of the yearly sale plan (sha256Id.sub48D) that the
 * annual discount popup compares the store's sale phase with.
 */
package unnamed

class OceanEngineReport private constructor() {
    class Sha256Id {
        val sub48D: String = "sub_48D"
    }

    val sha256Id = Sha256Id()

    companion object {
        private val instance = OceanEngineReport()

        fun getInstance(): OceanEngineReport = instance
    }
}
