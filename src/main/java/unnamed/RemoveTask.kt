/*
 * The removal run holds the screen's launch parameters as RemoveTask: the media file (path), the
 * photo flag, the link flag (isFakeProcess) and the first-try flag (isFirstTime).
 */
package unnamed

typealias RemoveTask = RemoveWaterParams
