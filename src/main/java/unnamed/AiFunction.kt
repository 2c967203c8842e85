/*
 * An owner name of the model-type enum: AiFunction.AiModelTypes and AiFunction.Type are AiTaskTypes.AiModelTypes.
 */
package unnamed

object AiFunction {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
    typealias Type = AiTaskTypes.AiModelTypes
}
