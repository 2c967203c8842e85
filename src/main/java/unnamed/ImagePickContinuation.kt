/*
 * Handles the result of an image pick: takes the "path" extra, rescales that file while the shared
 * boolean state is true, stores the resulting path in the repository and logs a file-selection
 * analytics event.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

suspend fun ImagePickContinuation(result: ActivityResult, state: MutableState<Boolean>, repository: CategoryRepository, context: Context){
    var path = result.data?.getStringExtra("path")

    // The flag stays true only while the scaling call runs, so observers can show progress during
    // it.
    state.value = true
    path?.let {
        path = ImageUtils.scaleImageFile(context,it, 4000, 2560)
    }
    state.value = false

    repository.pathState().value = path ?: ""

    val imageSize = ImageSizeHelper.getImageSize(path)
    EventTracker.logEventWithBundle(context, "File_Select",Bundle().apply {
        putString("Label1", EventTracker.getEnhanceTypeName(AiHumanTypes.AiToolOption.Ai_Human_Temple))
        putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / 1024 / 1024))
        putString("Label3",FileUtils.getFileName(path))
        putString("Label4","${imageSize[0]}x${imageSize[1]}")
        putString("Label7", "picture")
    }
    )
}
