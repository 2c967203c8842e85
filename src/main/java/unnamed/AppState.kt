/*
 * What the video enhancer's landing screen opens with: the index of the chosen model (the order
 * of VideoModelCatalog.launchModel), that model, and whether a photo rather than a video is to be
 * enhanced.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class AppState(val selectIndex: Int, val modelType: AiModelTypes, val isPhoto: Boolean) {
    constructor() : this(0, null, false, 2, null)

    /** The Kotlin default form Java calls: bit 2 of mask leaves modelType to follow selectIndex. */
    constructor(selectIndex: Int, modelType: AiModelTypes?, isPhoto: Boolean, mask: Int, marker: DefaultConstructorMarker?) :
        this(selectIndex, if (mask and 2 != 0 || modelType == null) modelAt(selectIndex) else modelType, isPhoto)

    companion object {
        /** The video models in the order of their landing index. */
        val MODELS = listOf(
            AiModelTypes.SPEED_VE, AiModelTypes.FACE_VE, AiModelTypes.MOIVE_VE, AiModelTypes.NEWORK_VIDEO_VE,
            AiModelTypes.SENCE_VE, AiModelTypes.NIGHT_SENCE_VE, AiModelTypes.COLOR_VE, AiModelTypes.K4_VE,
            AiModelTypes.BW_VE, AiModelTypes.ANIMATION_VE, AiModelTypes.DIF_MOIVE_VE
        )

        fun modelAt(index: Int) = MODELS.getOrElse(index) { MODELS[0] }
    }
}
