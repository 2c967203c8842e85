/*
 * What one picker screen shows: the model type it picks for, its tabs (MediaTab ordinals, in the
 * order the caller gave them), the tab chosen, and whether face checks are skipped (pet mode).
 * selectedPath holds the file shown in the big preview ("" while none is). A camera capture writes
 * into a new file under take_photo, shared through the picker's file provider.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaType2(val modelType: AiModelTypes, val folderTypes: List<Int>?, private val petMode: Boolean) {

    enum class MediaTab { PHOTO, VIDEO, AUDIO, DOWNLOAD, ALLDATA }

    val selectedType = mutableIntStateOf(folderTypes?.firstOrNull() ?: MediaTab.PHOTO.ordinal)
    val selectedPath = mutableStateOf("")
    val previewPath get() = selectedPath
    val skipFaceDetection get() = petMode

    fun aiModelType() = modelType
    fun currentTab() = modelType
    fun tabs() = folderTypes
    fun selectedTab() = selectedType
    fun skipFaceCheck() = petMode

    fun createPhotoUri(context: Context, path: MutableState<String>) = createCaptureUri(context, path, "JPEG_", ".jpg")

    fun createVideoUri(context: Context, path: MutableState<String>) = createCaptureUri(context, path, "VIDEO_", ".mp4")

    private fun createCaptureUri(context: Context, path: MutableState<String>, prefix: String, suffix: String): Uri {
        val dir = File(StorageUtils.getRootPath() + "/take_photo").apply { mkdirs() }
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val file = File.createTempFile(prefix + stamp + "_", suffix, dir)
        path.value = file.absolutePath
        return FileProvider.getUriForFile(context, context.packageName + ".mediapicker.fileprovider", file)
    }
}

/** The picker's screen settings under the name the image confirmation gives them. */
typealias MediaPickerConfig = MediaType2

fun MediaType2.getModelType(): AiModelTypes = modelType
