/*
 * An owner name of the model-type enum: AiHumanTypes.AiToolOption is AiTaskTypes.AiModelTypes.
 */
package unnamed

object AiHumanTypes {
    typealias AiToolOption = AiTaskTypes.AiModelTypes
}
