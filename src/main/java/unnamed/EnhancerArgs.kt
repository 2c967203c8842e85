/*
 * What the photo enhancer screen works on: the picked image and the enhancement model.
 */
package unnamed

import unnamed.AiTaskTypes.AiModelTypes

class EnhancerArgs(private val imagePath: String?, private val modelType: AiModelTypes) : TaskInfo {
    override fun imagePath(): String? = imagePath

    override fun taskType(): AiModelTypes = modelType

    fun getImagePath(): String? = imagePath

    fun getModelType(): AiModelTypes = modelType
}
