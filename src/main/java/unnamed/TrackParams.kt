/*
 * The pay-page context keys under the name the removal and background screens use: each nested
 * name is the one key set of AnalyticsEvent.
 */
package unnamed

object TrackParams {
    typealias Page = AnalyticsEvent.Key
    typealias Reason = AnalyticsEvent.Key
    typealias Entrance = AnalyticsEvent.Key
    typealias Action = AnalyticsEvent.Key
    typealias Feature = AnalyticsEvent.Key
    typealias Source = AnalyticsEvent.Key
    typealias Entry = AnalyticsEvent.Key
    typealias Tag = AnalyticsEvent.Key
}
