/*
 * Validates the chosen image according to the media type's AI model type before returning it. Each
 * failed check shows an error toast, or for old photo restore just stops, and then returns early.
 * Only an image that passes all checks is sent back as an IMAGE result with its path, after which
 * the activity finishes. The image size is read once up front and reused by the size checks.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import kotlin.math.max

suspend fun returnCheckedImageResult(
    path: MutableState<String>,
    mediaType: MediaType2,
    context: Context,
    model: MediaPickerViewModel?
) {
    val imageSize = ImageSizeHelper.getImageSize(path.value)

    when (mediaType.aiModelType()) {
        AiTaskTypes.AiModelTypes.Ai_Human_Temple,
        AiTaskTypes.AiModelTypes.Ai_Human_Custom -> {
            // Human model types reject an image if either dimension in the size array is under
            // 200; 180x400 fails, and 200x200 passes.
            if (imageSize[0] < 200 || imageSize[1] < 200) {
                ToastHelper.show(
                    context.getString(StringResources.avatars_irregularity),
                    context,
                    ToastType.ERROR
                )
                return
            }
            // When skipFaceCheck is true, only the minimum-size rule applies to the human types.
            if (!mediaType.skipFaceCheck()) {
                // checkFace is called again for each comparison rather than once. Results 0, 1 and
                // 3 each map to their own toast. Any other value, or a null model (every
                // comparison is then false), lets the image through.
                if (model?.checkFace(path.value) == 0) {
                    ToastHelper.show(
                        context.getString(StringResources.face_detection_toast01),
                        context,
                        ToastType.ERROR
                    )
                    return
                }

                if (model?.checkFace(path.value) == 1) {
                    ToastHelper.show(
                        context.getString(StringResources.face_detection_toast03),
                        context,
                        ToastType.ERROR
                    )
                    return
                }

                if (model?.checkFace(path.value) == 3) {
                    ToastHelper.show(
                        context.getString(StringResources.face_detection_toast02),
                        context,
                        ToastType.ERROR
                    )
                    return
                }
            }
        }

        AiTaskTypes.AiModelTypes.Old_Photo_Restore -> {
            // A null from validateImage ends the call with no result and no toast from this
            // function.
            if (MediaValidator.validateImage(context, path.value) == null) return
        }

        // These types have no resolution limit.
        AiTaskTypes.AiModelTypes.AI_Cutout,
        AiTaskTypes.AiModelTypes.Ai_Human_Temple,
        AiTaskTypes.AiModelTypes.Ai_Human_Custom,
        AiTaskTypes.AiModelTypes.AI_Water_Remove,
        AiTaskTypes.AiModelTypes.AI_ImageToVideo,
        AiTaskTypes.AiModelTypes.Nano_Banana,
        AiTaskTypes.AiModelTypes.OTHER -> {
            // Skip 4K check
        }

        else -> {
            // Every other model type rejects images whose larger side exceeds 3840: 4000x3000
            // fails, and 3840x2160 passes.
            if (max(imageSize[0], imageSize[1]) > 3840) {
                ToastHelper.show(
                    context.getString(StringResources.photo_4k_above),
                    context,
                    ToastType.ERROR
                )
                return
            }
        }
    }

    val resultIntent = Intent().apply {
        putExtra("path", path.value)
        putExtra("mediaType", MediaSourceType.IMAGE.ordinal)
    }

    // The activity is looked up from the context twice; if none is found, no result is set and
    // nothing is finished.
    ContextUtils.getActivity(context)?.setResult(Activity.RESULT_OK, resultIntent)
    ContextUtils.getActivity(context)?.finish()
}
