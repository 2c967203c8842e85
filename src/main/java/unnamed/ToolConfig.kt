/*
 * An owner name of the model-type enum: ToolConfig.AiModelTypes is AiTaskTypes.AiModelTypes.
 */
package unnamed

object ToolConfig {
    typealias AiModelTypes = AiTaskTypes.AiModelTypes
}
