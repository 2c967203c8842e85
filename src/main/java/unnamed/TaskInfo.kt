/*
 * What an enhancement task needs to know of its screen: the image to enhance and the model type.
 * EnhancerArgs, the photo enhancer's launch values, is one.
 */
package unnamed

interface TaskInfo {
    fun imagePath(): String?
    fun taskType(): AiModelTypes
}
