/*
 * Handles an image returned by the picker by validating it against the current model's limits and
 * downscaling it while the busy flag is set. It then stores the scaled path as the image path and
 * logs a File_Select event with the file's size range, extension and dimensions.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

suspend fun pickResultHandler(
    result: ActivityResult,
    context: Context,
    videoState: GenerateVideoState,
    state: MutableState<Boolean>
) {
    var path = result.data?.getStringExtra("path")
    // A failed validation returns early, so the busy flag, the stored path and the event are all
    // left untouched.
    if (!AiInputValidator.validateFileLimits(context, path, videoState.modelType.value)) return
    state.value = true
    // VEO3 caps both sides at 2048 pixels, every other model at 2560.
    val scaleNum = if (videoState.modelType.value == GenerateVideoState.ModelType.VEO3) 2048 else 2560
    path = path?.let { ImageUtils.scaleImageFile(context, it, scaleNum, scaleNum) }
    state.value = false
    // With no path, the stored path is kept and nothing is logged.
    if (path == null) return
    videoState.imagePath.value = path ?: ""
    val imageSize: IntArray = ImageSizeHelper.getImageSize(path)
    val eventTracker = EventTracker
    val localBundle = Bundle()
    localBundle.putString(
        "Label1",
        eventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_ImageToVideo)
    )
    // Integer division truncates, so a 5,500,000-byte file gives 5 MB.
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
