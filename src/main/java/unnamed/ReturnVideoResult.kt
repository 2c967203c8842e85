/*
 * Checks a picked video's resolution and, if it passes, returns its path as a VIDEO result and
 * finishes the activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import kotlin.math.max
import kotlin.math.min

suspend fun returnVideoResult(
    item: MediaItem2,
    mediaType: MediaType2,
    flag: Boolean,
    context: Context,
    blocked: MutableState<Boolean>
) {
    val file = MediaFileUtils.getFile(item.filePath())

    // The resolution limit applies only when the model type is none of the four listed and flag is
    // false; otherwise the check is skipped entirely.
    if (mediaType.aiModelType() != AiTaskTypes.AiModelTypes.AI_Cutout &&
        mediaType.aiModelType() != AiTaskTypes.AiModelTypes.Ai_Human_Custom &&
        mediaType.aiModelType() != AiTaskTypes.AiModelTypes.Ai_Human_Temple &&
        mediaType.aiModelType() != AiTaskTypes.AiModelTypes.OTHER && !flag
    ) {
        val videoInfo = VideoInfoReader.getVideoInfo(file.absolutePath)
        val width = videoInfo?.width ?: 1
        // Unreadable video info falls back to 1x1, which always passes the limit below.
        val height = videoInfo?.height ?: 1

        // Rejects videos larger than 2048 on either side: 3840x2160 has a maximum of 3840, so it
        // is blocked, while 1920x1080 passes.
        if (max(width, height) > 2048 || min(width, height) > 2048) {
            EventTracker.logEvent(context, "Video_Blocked_2K", "None")
            blocked.value = true
            // A blocked video logs the event, raises the shared blocked flag and returns without
            // setting any result, so the activity stays open.
            return
        }
    }

    // If the file is missing, nothing is returned and the activity stays open, with no message
    // shown.
    if (file.exists()) {
        val resultIntent = Intent().apply {
            putExtra("path", file.absolutePath)
            putExtra("mediaType", MediaSourceType.VIDEO.ordinal)
        }
        ContextUtils.getActivity(context)?.setResult(Activity.RESULT_OK, resultIntent)
        ContextUtils.getActivity(context)?.finish()
    }
}
