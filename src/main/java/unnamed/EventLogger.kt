/*
 * EventLogger is the analytics logger that most files call EventTracker.
 */
package unnamed

typealias EventLogger = EventTracker
