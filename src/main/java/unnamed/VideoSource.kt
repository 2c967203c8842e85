/*
 * The watermark-removal steps that cut and parse a video hold the screen's launch parameters as
 * VideoSource: the local file (localPath), its link (videoUrl), its size and its player.
 */
package unnamed

typealias VideoSource = RemoveWaterParams
