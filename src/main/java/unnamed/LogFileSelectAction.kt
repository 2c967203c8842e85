/*
 * Logs a File_Select analytics event for an image picked for old-photo restoration, storing its
 * mode, size range, name and dimensions under numbered labels of a bundle.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class LogFileSelectAction(
    private val path: String,
    private val context: Context
) {
    suspend operator fun invoke() {
        // width and height of the selected image
        val size = ImageSizeHelper.getImageSize(path)
        val bundle = Bundle().apply{
            putString(
                "Label1",
                EventTracker.getEnhanceTypeName(AiModelTypes.Old_Photo_Restore)
            )
            putString(
                "Label2",
                EventTracker.getFileSizeRange(getFileSize(path) / 1048576)
            )
            putString("Label3", getFileName(path))
            // Written as width x height, so 1920 and 1080 give "1920x1080".
            putString("Label4", "${size[0]}x${size[1]}")
            putString("Label7", "picture")
        }

        EventTracker.logEventWithBundle(context, "File_Select", bundle)
    }
}

/** Logs the File_Select event for a photo picked for restoration (the restore picker's name for it). */
suspend fun ReportSelectEventUseCase(path: String, context: Context) = LogFileSelectAction(path, context)()
