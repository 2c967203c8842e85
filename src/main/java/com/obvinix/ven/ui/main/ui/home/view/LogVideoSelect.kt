/*
 * Builds and sends a File_Select analytics bundle for a chosen video under the watermark-removal
 * task type. It adds duration and frame-rate buckets to the image-style fields.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.content.Context
import android.os.Bundle
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.VideoInfoReader

fun LogVideoSelect(it: String, context: Context) {
    val videoInfo = VideoInfoReader.readVideoInfo(it)
    val aiModelTypes: AiTaskTypes.AiModelTypes = AiTaskTypes.AiModelTypes.AI_Water_Remove
    val eventBundle = Bundle()
    eventBundle.putString("Label1", EventTracker.getEnhanceTypeName(aiModelTypes))
    eventBundle.putString(
        "Label2",
        EventTracker.getFileSizeRange(FileUtils.getFileSize(it) / 1024 / 1024)
    )
    eventBundle.putString("Label3", FileUtils.getFileName(it))
    // If videoInfo is null, the string template renders the text nullxnull.
    eventBundle.putString("Label4", "${videoInfo?.width}x${videoInfo?.height}")
    // A missing duration or fps falls back to 0, and toInt truncates, so 29.97 fps is bucketed as
    // 29.
    eventBundle.putString("Label5", EventTracker.getDurationRange(videoInfo?.duration?.toInt() ?: 0))
    eventBundle.putString("Label6", EventTracker.getFpsRange(videoInfo?.fps?.toInt() ?: 0))
    eventBundle.putString("Label7", "video")
    EventTracker.logEventWithBundle(context, "File_Select", eventBundle)
}
