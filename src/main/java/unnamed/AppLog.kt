/*
 * AppLog is the app's log under the name MainActivity uses; it is Analytics.
 */
package unnamed

typealias AppLog = Analytics
