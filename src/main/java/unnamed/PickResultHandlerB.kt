/*
 * Handles an image returned by the picker by validating it for the current model and downscaling
 * it while the busy flag is set. It stores the result as the preview path and logs a File_Select
 * event with size range, extension and dimensions.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

suspend fun pickResultHandlerB(
    result: ActivityResult,
    context: Context,
    videoState: GenerateVideoState,
    state: MutableState<Boolean>
) {
    var path = result.data?.getStringExtra("path")
    // When validation fails the function returns early, leaving the busy flag, the preview path
    // and analytics unchanged.
    if (!AiInputValidator.validateFileLimits(context, path, videoState.modelType.value)) return
    state.value = true
    // VEO3 limits both dimensions to 2048 pixels; any other model allows 2560.
    val scaleNum = if (videoState.modelType.value == GenerateVideoState.ModelType.VEO3) 2048 else 2560
    path = path?.let { ImageUtils.scaleImageFile(context, it, scaleNum, scaleNum) }
    state.value = false
    // With no path, the stored path is kept and nothing is logged.
    if (path == null) return
    videoState.previewPath.value = path ?: ""
    val imageSize: IntArray = ImageSizeHelper.getImageSize(path)
    val eventTracker = EventTracker
    val localBundle = Bundle()
    localBundle.putString(
        "Label1",
        eventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_ImageToVideo)
    )
    // Both divisions truncate, so a file of 3,000,000 bytes reports 2 MB.
    val sizeMb: Long = FileUtils.getFileSize(path) / 1024 / 1024
    localBundle.putString("Label2", eventTracker.getFileSizeRange(sizeMb))
    localBundle.putString("Label3", FileUtils.getFileExtension(path))
    localBundle.putString(
        "Label4",
        imageSize[0].toString() + 'x' + imageSize[1]
    )
    localBundle.putString("Label7", "picture")
    eventTracker.logEventWithBundle(
        context, "File_Select",
        localBundle
    )
}
