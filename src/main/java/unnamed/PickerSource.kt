/*
 * An owner name of the model-type enum: PickerSource.Type is AiTaskTypes.AiModelTypes.
 */
package unnamed

object PickerSource {
    typealias Type = AiTaskTypes.AiModelTypes
}
