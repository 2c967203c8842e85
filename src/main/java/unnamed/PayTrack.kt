/*
 * The pay-page context keys under the name the cutout page uses: each nested name is the one key
 * set of AnalyticsEvent.
 */
package unnamed

object PayTrack {
    typealias Entry = AnalyticsEvent.Key
    typealias FunctionType = AnalyticsEvent.Key
    typealias Action = AnalyticsEvent.Key
}
