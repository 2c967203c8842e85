/*
 * An owner name of the video-generation model enum: VideoModelConfig.VideoModel is GenerateVideoState.ModelType.
 */
package unnamed

object VideoModelConfig {
    typealias VideoModel = GenerateVideoState.ModelType
}
