/*
 * Adds the file the media picker returned (its "path" extra) to the feedback form's image or video
 * list on the main thread: images up to four, one video, no path twice. The image load shows the
 * media loading dialog while it runs.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPickedImages(
    result: ActivityResult,
    loading: MutableState<Boolean>,
    context: Context,
    images: SnapshotStateList<String>,
) {
    withContext(Dispatchers.Main) { loading.value = true }
    addPicked(result, images, 4)
    withContext(Dispatchers.Main) { loading.value = false }
}

suspend fun loadPickedVideos(result: ActivityResult, context: Context, videos: SnapshotStateList<String>) =
    addPicked(result, videos, 1)

private suspend fun addPicked(result: ActivityResult, list: SnapshotStateList<String>, max: Int) {
    val path = result.data?.getStringExtra("path")?.takeIf { java.io.File(it).isFile } ?: return
    withContext(Dispatchers.Main) {
        if (list.size < max && path !in list) list.add(path)
    }
}
