/*
 * The state of the video generation screen, built from the config extra of GenerateVideoActivity,
 * and its video model enum ModelType (VideoModel.Type and VideoModelConfig.VideoModel are other
 * names of it). A model's server api site: PIXVER 10 (and 1), KELING 3, HUOSHAN_LITE 4,
 * HUOSHAN_PRO 5, HAILUO 6, SORA2 7, VEO3 8 and 9.
 * The image-to-video and text-to-video pages keep their own settings (image* and text*); the
 * views reach them under several names. The plain names (prompt, duration, resolution, ...) follow
 * the page on screen, which sets imageMode. config is the retry config of a task being redone.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.obvinix.ven.model.config.ImageToVideoConfigLite

class GenerateVideoState(val config: String?) {

    enum class ModelType { PIXVER, KELING, HUOSHAN_LITE, HUOSHAN_PRO, HAILUO, SORA2, VEO3 }

    typealias AiModelTypes = ModelType

    val retryConfig: String? get() = config

    /** The chosen video model. */
    val modelType = mutableStateOf(ModelType.PIXVER)
    val selectedModelType get() = modelType
    val state get() = modelType
    fun currentModel() = modelType

    /** VEO3's variant: its api site 9 (Veo 3.1) or 8 (Veo 3.1 Fast). */
    val modeIndex = mutableIntStateOf(9)
    val veoDuration get() = modeIndex
    val resolutionIndex get() = modeIndex

    // Image to video.
    val imagePrompt = mutableStateOf("")
    val imagePath = mutableStateOf("")
    val secondImagePath = mutableStateOf("")
    val imageDuration = mutableIntStateOf(5)
    val imageStyle = mutableStateOf<String?>(null)
    val imageResolution = mutableStateOf("720p")
    val imageAspectRatio = mutableStateOf("1:1")
    val imageOpenVoice = mutableStateOf(false)
    val imageConfigs = defaultConfigs()

    val promptText get() = prompt
    val inputImagePath get() = imagePath
    fun inputImagePath() = imagePath
    val firstImagePath get() = imagePath
    val previewPath get() = imagePath
    val coverFrame get() = imagePath
    val negativePrompt get() = imagePath
    val firstPrompt get() = imagePath
    val endFrame get() = secondImagePath
    val lastPrompt get() = secondImagePath
    val selectedIndex get() = imageDuration
    val selectedResolution get() = imageResolution
    val selectedStyle get() = imageStyle
    val durationState get() = imageOpenVoice
    val firstState get() = imageOpenVoice

    // Text to video.
    val textPrompt = mutableStateOf("")
    val textDuration = mutableIntStateOf(5)
    val textStyle = mutableStateOf<String?>(null)
    val textResolution = mutableStateOf("720p")
    val textAspectRatio = mutableStateOf("1:1")
    val textOpenVoice = mutableStateOf(false)
    val textConfigs = defaultConfigs()

    val videoConfigs get() = textConfigs
    val videoDuration get() = textDuration
    val videoStyle get() = textStyle
    val videoResolution get() = textResolution
    val videoAspectRatio get() = textAspectRatio
    val videoOpenVoice get() = textOpenVoice
    val durationIndex get() = textDuration
    val isWatermarkFree get() = textOpenVoice
    val secondState get() = textOpenVoice

    /** True while the image-to-video page is on screen. */
    val imageMode = mutableStateOf(true)
    val prompt get() = if (imageMode.value) imagePrompt else textPrompt
    val duration get() = if (imageMode.value) imageDuration else textDuration
    val resolution get() = if (imageMode.value) imageResolution else textResolution
    val aspectRatio get() = if (imageMode.value) imageAspectRatio else textAspectRatio
    val style get() = if (imageMode.value) imageStyle else textStyle
    val soundEnabled get() = if (imageMode.value) imageOpenVoice else textOpenVoice
    val selected get() = style
    val selectedRatio get() = aspectRatio

    // The large preview of a chosen image: shown, and whether it shows the first image.
    val showImagePreview = mutableStateOf(false)
    fun showImagePreview() = showImagePreview
    val useFirstImage = mutableStateOf(true)
    fun imagePreviewRequested() = useFirstImage
    val firstShowControls = mutableStateOf(false)
    val lastShowControls = mutableStateOf(false)
    val overlayVisible = mutableStateOf(false)

    private fun defaultConfigs(): MutableMap<ModelType, ImageToVideoConfigLite> =
        ModelType.entries.associateWith {
            val seconds = when (it) {
                ModelType.HAILUO -> 6
                ModelType.SORA2, ModelType.VEO3 -> 4
                else -> 5
            }
            ImageToVideoConfigLite("720p", "1:1", seconds, false, null)
        }.toMutableMap()
}

/** The screen's state, provided by GenerateVideoActivity. */
val LocalGenerateVideoViewModel = compositionLocalOf<GenerateVideoState> { error("no GenerateVideoState") }
val LocalGenerateVideoState get() = LocalGenerateVideoViewModel
val LocalGenerateVideo get() = LocalGenerateVideoViewModel

object GenerateVideoLocals {
    val local get() = LocalGenerateVideoViewModel
    fun localGenerateVideoModel() = LocalGenerateVideoViewModel
    val current: GenerateVideoState
        @Composable get() = LocalGenerateVideoViewModel.current
}
