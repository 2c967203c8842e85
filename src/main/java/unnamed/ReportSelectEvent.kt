/*
 * Logs a File_Select event labelled with the Video_Edit type, a megabyte size bucket, the file
 * name and the dimensions.
 */
package unnamed

import android.content.Context
import android.os.Bundle

fun reportSelectEvent(path: String, context: Context) {
    val size = ImageSizeHelper.getImageSize(path)
    val bundle = Bundle().apply {
        putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.Video_Edit))
        putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
        putString("Label3", FileUtils.getFileName(path))
        // The first two entries of the returned size are written as width x height.
        putString("Label4", "${size[0]}x${size[1]}")
        putString("Label7", "video")
    }
    EventTracker.logEventWithBundle(context, "File_Select", bundle)
}
