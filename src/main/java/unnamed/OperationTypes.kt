/*
 * An owner name of the model-type enum: OperationTypes.AiModelTypes is AiTaskTypes.AiModelTypes.
 */
package unnamed

object OperationTypes {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}
