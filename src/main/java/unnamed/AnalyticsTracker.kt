/*
 * AnalyticsTracker is the event tracker under the name many screens use; it is EventTracker.
 */
package unnamed

typealias AnalyticsTracker = EventTracker
