/*
 * AnalyticsHelper is the event tracker under the name the home banner uses; it is EventTracker.
 */
package unnamed

typealias AnalyticsHelper = EventTracker
