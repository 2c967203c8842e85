/*
 * VideoInfo under the name the background-removal player uses.
 */
package unnamed

typealias WVideoInfo = VideoInfo
