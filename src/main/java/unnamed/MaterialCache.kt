/*
 * Remembers, for this run of the app, which material ids have been marked as viewed, so a
 * material's first showing is reported only once.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class MaterialCache private constructor() {
    private val viewed = ConcurrentHashMap<String, Boolean>()

    fun contains(id: String): Boolean = viewed.containsKey(id)

    fun setViewed(id: String, isViewed: Boolean) {
        viewed[id] = isViewed
    }

    companion object {
        private val instance = MaterialCache()

        @JvmStatic
        fun getInstance(): MaterialCache = instance
    }
}
