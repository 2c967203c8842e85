/*
 * An owner name of the model-type enum: MainContext.AiModelTypes is AiTaskTypes.AiModelTypes.
 */
package unnamed

object MainContext {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}
