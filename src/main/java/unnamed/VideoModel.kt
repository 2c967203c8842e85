/*
 * An owner name of the video-generation model enum: VideoModel.Type is GenerateVideoState.ModelType.
 */
package unnamed

object VideoModel {
    typealias Type = GenerateVideoState.ModelType
}
