/*
 * Receives the outcome of InstallReferrerHelper.fetch: the referrer details, or why there are none.
 */
package unnamed

interface ReferrerListener {
    fun onFailure(reason: String?)

    fun onSuccess(referrer: InstallReferrerInfo)
}
