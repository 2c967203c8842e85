/*
 * The pay-page context keys under the name the photo enhancer uses: each nested name is the one
 * key set of AnalyticsEvent.
 */
package unnamed

object AnalyticsEvents {
    typealias Module = AnalyticsEvent.Key
    typealias Page = AnalyticsEvent.Key
    typealias Category = AnalyticsEvent.Key
    typealias MediaType = AnalyticsEvent.Key
    typealias Action = AnalyticsEvent.Key
}
