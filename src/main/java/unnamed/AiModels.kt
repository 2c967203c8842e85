/*
 * An owner name of the model-type enum: AiModels.AiModelTypes is AiTaskTypes.AiModelTypes.
 */
package unnamed

object AiModels {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}
