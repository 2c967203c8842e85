/*
 * Told by TaskCallbackManager when the store offers a newer version of the app; progress is the
 * version code on offer.
 */
package unnamed

interface TaskProgressListener {
    fun onProgress(progress: Int)
}
