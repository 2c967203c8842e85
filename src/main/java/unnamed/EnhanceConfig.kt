/*
 * An owner name of the model-type enum: EnhanceConfig.AiModelTypes and EnhanceConfig.EnhanceType are
 * AiTaskTypes.AiModelTypes.
 */
package unnamed

object EnhanceConfig {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
    typealias EnhanceType = AiTaskTypes.AiModelTypes
}
