/*
 * The state of the video generation screen, built from the config extra of GenerateVideoActivity,
 * and its video model enum ModelType (VideoModel.Type and VideoModelConfig.VideoModel are other
 * names of it). A model's server api site: PIXVER 10 (and 1), KELING 3, HUOSHAN_LITE 4,
 * HUOSHAN_PRO 5, HAILUO 6, SORA2 7, VEO3 8 and 9.
 */
package unnamed

class GenerateVideoState(val config: String?) {

    enum class ModelType { PIXVER, KELING, HUOSHAN_LITE, HUOSHAN_PRO, HAILUO, SORA2, VEO3 }

    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}
