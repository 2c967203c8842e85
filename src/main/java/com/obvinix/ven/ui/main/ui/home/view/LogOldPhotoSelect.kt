/*
 * Builds a File_Select analytics bundle for a chosen image and sends it through EventTracker. The
 * bundle tags the image with the old-photo restore task type, a size bucket, the file name and the
 * dimensions.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.content.Context
import android.os.Bundle
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.ImageSizeHelper

fun LogOldPhotoSelect(it: String, context: Context) {
    val imageSize = ImageSizeHelper.getImageSize(it)
    val aiModelTypes: AiTaskTypes.AiModelTypes = AiTaskTypes.AiModelTypes.Old_Photo_Restore
    val eventBundle = Bundle()
    eventBundle.putString("Label1", EventTracker.getEnhanceTypeName(aiModelTypes))
    // Dividing the byte count twice by 1024 gives megabytes before bucketing, so 5,242,880 bytes
    // becomes 5.
    eventBundle.putString(
        "Label2", EventTracker.getFileSizeRange(
            FileUtils.getFileSize(
                it
            ) / 1024 / 1024
        )
    )
    eventBundle.putString("Label3", FileUtils.getFileName(it))
    eventBundle.putString("Label4", "${imageSize[0]}x${imageSize[1]}")
    eventBundle.putString("Label7", "picture")
    EventTracker.logEventWithBundle(context, "File_Select", eventBundle)
}
