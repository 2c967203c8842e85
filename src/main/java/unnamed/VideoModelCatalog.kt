/*
 * Converts between AiModelTypes values and three string forms: display names, photo asset names
 * and operation ids. It also starts the screen that belongs to a model type. getModelDisplayName
 * and parseModelType use the same video strings, so a video type's display name parses back to
 * that same type. Photo asset names from getModelFileName parse to AI_Photo_Enhancer, not to the
 * video type that made them. LocalModelConfig gives Compose code a default AiTaskTypes.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.compositionLocalOf
import com.obvinix.ven.ui.aihuman.AiHumanCustomActivity
import com.obvinix.ven.ui.videoenhance.VideoEnhanceActivity
import unnamed.AiTaskTypes.AiModelTypes

/**
 * When no CompositionLocalProvider supplies a value, readers get the AiTaskTypes built by
 * createDefaultConfig.
 */
val LocalModelConfig = compositionLocalOf { createDefaultConfig() }

private fun createDefaultConfig(): AiTaskTypes {
    return AiTaskTypes()
}

/** The Discover pages read the same holder under this name. */
val LocalAiTaskTypes get() = LocalModelConfig

/** Callers reach the conversions below, and the holder's local, through VideoModelCatalog. */
object VideoModelCatalog {

fun getLocalModelConfig() = LocalModelConfig

/**
 * Each string here must match a key in parseModelType to round-trip, e.g. FACE_VE gives "Face
 * Enhance", which parses back to FACE_VE. Types not listed give an empty string.
 */
fun getModelDisplayName(modelType: AiModelTypes): String {
    return when (modelType) {
        AiModelTypes.SPEED_VE -> "General Enhancer Speed"

        AiModelTypes.FACE_VE -> "Face Enhance"

        AiModelTypes.K4_VE -> "4K Enlage"

        AiModelTypes.ANIMATION_VE -> "Animal Enhance"

        AiModelTypes.MOIVE_VE -> "Movie Restoration"

        AiModelTypes.NEWORK_VIDEO_VE -> "Internet Video Restoration"

        AiModelTypes.DIF_MOIVE_VE -> "Adult Movie"

        AiModelTypes.SENCE_VE -> "Landscape Enhance"

        AiModelTypes.NIGHT_SENCE_VE -> "Low-light Enhance"

        AiModelTypes.COLOR_VE -> "Color Enhance"

        AiModelTypes.BW_VE -> "Colorize"

        else -> "" // 未知模型
    }
}

/**
 * Listed non-video types do nothing. Ai_Human_Custom opens its own activity. Each video type opens
 * VideoEnhanceActivity with its own integer from 0 to 10.
 */
fun launchModel(context: Context, item: AiModelTypes) {

    when (item) {
        AiModelTypes.Ai_Human_Temple, AiModelTypes.OTHER, AiModelTypes.AI_Cutout,
        AiModelTypes.AI_Photo_Enhancer, AiModelTypes.AI_Water_Remove,
        AiModelTypes.AI_ImageToVideo, AiModelTypes.AI_TextToVideo,
        AiModelTypes.Old_Photo_Restore, AiModelTypes.Nano_Banana, AiModelTypes.Video_Edit -> {}
        // The integers follow this table, not the order used in getModelDisplayName. For example,
        // K4_VE is 7 and BW_VE is 8.
        AiModelTypes.SPEED_VE -> VideoEnhanceActivity.launcher.launch(context, 0)
        AiModelTypes.FACE_VE -> VideoEnhanceActivity.launcher.launch(context, 1)
        AiModelTypes.MOIVE_VE -> VideoEnhanceActivity.launcher.launch(context, 2)
        AiModelTypes.NEWORK_VIDEO_VE -> VideoEnhanceActivity.launcher.launch(context, 3)
        AiModelTypes.SENCE_VE -> VideoEnhanceActivity.launcher.launch(context, 4)
        AiModelTypes.NIGHT_SENCE_VE -> VideoEnhanceActivity.launcher.launch(context, 5)
        AiModelTypes.COLOR_VE -> VideoEnhanceActivity.launcher.launch(context, 6)
        AiModelTypes.K4_VE -> VideoEnhanceActivity.launcher.launch(context, 7)
        AiModelTypes.BW_VE -> VideoEnhanceActivity.launcher.launch(context, 8)
        AiModelTypes.ANIMATION_VE -> VideoEnhanceActivity.launcher.launch(context, 9)
        AiModelTypes.DIF_MOIVE_VE -> VideoEnhanceActivity.launcher.launch(context, 10)
        AiModelTypes.Ai_Human_Custom -> AiHumanCustomActivity.start(context)
    }

}

/**
 * Only FACE_VE reads id. MOIVE_VE, NEWORK_VIDEO_VE, DIF_MOIVE_VE and all non-video types return an
 * empty string.
 */
fun getModelFileName(modelType: AiModelTypes, id: Int): String {
    return when (modelType) {
        AiModelTypes.SPEED_VE -> "AI_Video_Enhancer_Photo"
        // 0 gives the soft name and 1 gives the sharp name. Any other id, such as -1 or 2, gives
        // the nature name.
        AiModelTypes.FACE_VE -> when (id) {
            0 -> "Face_Enhance_Soft_Photo"
            1 -> "Face_Enhance_Sharp_Photo"
            else -> "Face_Enhance_Nature_Photo"
        }
        AiModelTypes.K4_VE -> "4K_Enlage_Photo"
        AiModelTypes.ANIMATION_VE -> "Animal_Enhance_Photo"
        AiModelTypes.SENCE_VE -> "Landscape_Enhance_Photo"
        AiModelTypes.NIGHT_SENCE_VE -> "Low_light_Enhance_Photo"
        AiModelTypes.COLOR_VE -> "Color_Enhance_Photo"
        AiModelTypes.BW_VE -> "Colorize_Photo"
        else -> ""
    }
}

/**
 * Matching is exact and case-sensitive. Any unmatched opId, including an empty one, falls back to
 * SPEED_VE. Every photo name from getModelFileName maps to AI_Photo_Enhancer. "Color Enhance" is
 * the exception among these entries: it is a display name, so it maps to COLOR_VE.
 */
fun parseModelType(opId: String, temleid: String = ""): AiModelTypes {

    return when (opId) {

        "AI_Video_Enhancer_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "4K_Enlage_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Face_Enhance_Soft_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Face_Enhance_Nature_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Face_Enhance_Sharp_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Color Enhance" -> AiModelTypes.COLOR_VE
        "Animal_Enhance_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Landscape_Enhance_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Low_light_Enhance_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Color_Enhance_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Colorize_Photo" -> AiModelTypes.AI_Photo_Enhancer
        "Old photo restore" -> AiModelTypes.Old_Photo_Restore

        "Nano_Banana" -> AiModelTypes.Nano_Banana


        "Download" -> AiModelTypes.AI_Water_Remove
        "AI_Cutout" -> AiModelTypes.AI_Cutout
        "AI_Removal" -> AiModelTypes.AI_Water_Remove

        "Digital_Human" -> {
            // A blank temleid (the default empty string, or only whitespace) selects the template
            // type. Any other text selects the custom type.
            if (temleid.isNotBlank()) {
                AiModelTypes.Ai_Human_Custom
            } else {
                AiModelTypes.Ai_Human_Temple
            }
        }

        "AI_Video_Generate" -> AiModelTypes.AI_ImageToVideo
        "Text_to_Video" -> AiModelTypes.AI_TextToVideo

        /// video

        "4K Enlage" -> AiModelTypes.K4_VE
        "General Enhancer Speed" -> AiModelTypes.SPEED_VE
        "Face Enhance" -> AiModelTypes.FACE_VE
        "Movie Restoration" -> AiModelTypes.MOIVE_VE
        "Internet Video Restoration" -> AiModelTypes.NEWORK_VIDEO_VE
        "Adult Movie" -> AiModelTypes.DIF_MOIVE_VE
        "Landscape Enhance" -> AiModelTypes.SENCE_VE
        "Low-light Enhance" -> AiModelTypes.NIGHT_SENCE_VE
        "Animal Enhance" -> AiModelTypes.ANIMATION_VE
        "Colorize" -> AiModelTypes.BW_VE
        else -> AiModelTypes.SPEED_VE
    }
}
}
