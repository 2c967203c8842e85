/*
 * Sends the same "File_Select" event shape as the cutout logger, tagged with the watermark-removal
 * task type. It reads the video metadata once, then records the size range, name, dimensions,
 * duration and a "video" type label.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import android.os.Bundle
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.VideoInfoReader

internal fun WaterRemoveLogger(filePath: String, context: Context) {
    val videoInfo = VideoInfoReader.read(filePath)

    val bundle = Bundle()
    bundle.putString("Label1", EventTracker.getEnhanceTypeName(AiTaskTypes.AiModelTypes.AI_Water_Remove))
    // The size is divided by 1024 twice before range lookup; for example, 10,485,760 becomes 10.
    bundle.putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(filePath) / 1024 / 1024))
    bundle.putString("Label3", FileUtils.getFileName(filePath))
    bundle.putString("Label4", "${videoInfo?.width}x${videoInfo?.height}")
    // Missing metadata or duration yields 0 here, while Label4 would then read "nullxnull".
    bundle.putString("Label5", EventTracker.getDurationRange(videoInfo?.duration?.toInt() ?: 0))
    bundle.putString("Label6", EventTracker.getFpsRange(videoInfo?.rotation?.toInt() ?: 0))
    bundle.putString("Label7", "video")
    EventTracker.logEventWithBundle(context, "File_Select", bundle)
}
