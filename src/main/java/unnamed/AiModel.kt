/*
 * An owner name of the model-type enum: AiModel.AiModelTypes and AiModel.Types are AiTaskTypes.AiModelTypes.
 */
package unnamed

object AiModel {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
    typealias Types = AiTaskTypes.AiModelTypes
}
