/*
 * Sends a "File_Select" event for a cutout video by reading its metadata once. It fills labels
 * with the size range, name, dimensions and duration range. RemoveBgPickCoroutine runs it on
 * Dispatchers.Default.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import android.os.Bundle
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.VideoInfoReader

internal fun VideoSelectLogger(filePath: String, context: Context) {
    val videoInfo = VideoInfoReader.read(filePath)

    val bundle = Bundle()
    bundle.putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_Cutout))
    bundle.putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(filePath) / 1024 / 1024))
    bundle.putString("Label3", FileUtils.getFileName(filePath))
    // If the metadata is null, the template renders both fields as null, giving "nullxnull".
    bundle.putString("Label4", "${videoInfo?.width}x${videoInfo?.height}")
    // A missing duration falls back to 0 before range lookup.
    bundle.putString("Label5", EventTracker.getDurationRange(videoInfo?.duration?.toInt() ?: 0))
    bundle.putString("Label6", EventTracker.getFpsRange(videoInfo?.rotation?.toInt() ?: 0))
    bundle.putString("Label7", "video")
    EventTracker.logEventWithBundle(context, "File_Select", bundle)
}
