/*
 * The watermark-removal pages hold the screen's launch parameters as VideoPlayerHolder: the media
 * file (sourceUri) and the ExoPlayer that shows it, which RemoveWaterParams carries.
 */
package unnamed

typealias VideoPlayerHolder = RemoveWaterParams
