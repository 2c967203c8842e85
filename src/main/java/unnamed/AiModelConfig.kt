/*
 * An owner name of the model-type enum: AiModelConfig.AiModelTypes is AiTaskTypes.AiModelTypes.
 */
package unnamed

object AiModelConfig {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}
