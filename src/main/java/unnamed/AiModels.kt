/*
 * An owner name of the model-type enum: AiModels.AiModelTypes is AiTaskTypes.AiModelTypes.
 */
package unnamed

object AiModels {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}

/** TimeLineHelper names the enum MODEL_TYPE. */
typealias MODEL_TYPE = AiTaskTypes.AiModelTypes
