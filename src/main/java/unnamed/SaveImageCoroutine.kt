/*
 * Saves a finished result and reports it. It first shows the rating dialog on the main thread.
 * Then, unless modelType is a generation type, it writes a cached image as a JPEG, watermarked or
 * not, or copies the file to the gallery after a storage check. Unless that check failed, it then
 * logs Save_Success with type, size, resolution and media labels. A first-open event keyed by
 * modelType is logged for every type.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SaveImageCoroutine {
    suspend fun run(playerHolder: PlayerHolder, darkOverride: Boolean, context: Context) {
        withContext(Dispatchers.Main) { ShowDialogCoroutine.show(context) }
        var saveFailed = false
        if (playerHolder.modelType !in listOf(AiModelTypes.Ai_Human_Temple, AiModelTypes.Ai_Human_Custom, AiModelTypes.AI_ImageToVideo, AiModelTypes.AI_TextToVideo, AiModelTypes.Nano_Banana)) {
            if (playerHolder.isCached) {
                // A watermark is added only when darkOverride is false and the type is neither
                // AI_Water_Remove nor Old_Photo_Restore. If decoding fails on either branch,
                // bitmap is null.
                val bitmap = if (!darkOverride && playerHolder.modelType != AiModelTypes.AI_Water_Remove && playerHolder.modelType != AiModelTypes.Old_Photo_Restore) {
                    val originalBitmap = ImageUtils.decodeBitmapWithOrientation(playerHolder.name)
                    val watermarkBitmap = ImageSizeHelper.loadBitmap(DrawableIds.water_mark)
                    originalBitmap?.let { original -> ImageUtils.addWatermark(context, original, watermarkBitmap!!) }
                } else {
                    ImageUtils.decodeBitmapWithOrientation(playerHolder.name)
                }
                ImageSizeHelper.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG)
                ToastHelper.showToast(StringResources.save_ok, context, ToastType.SUCCESS)
            } else {
                playerHolder.name?.let {
                    val file = File(it)
                    // If there is not enough space, only the error toast is shown, and the
                    // Save_Success event below is not logged.
                    if (!StorageChecker.hasEnoughSpace(context, FileUtils.getFileSize(playerHolder.name))) {
                        ToastHelper.showToast(StringResources.save_failed, context, ToastType.ERROR)
                        saveFailed = true
                    } else {
                        val appName = context.resources.getString(StringResources.obvinix_vikpea)
                        // The name combines a minute-precision time stamp with a random UUID, so
                        // two saves in the same minute still get different names.
                        val fileName = "VikPea_${SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(Date())}_${UUID.randomUUID()}"
                        GalleryWriter.saveToGallery(context, appName, fileName, file)
                        ToastHelper.showToast(StringResources.save_ok, context, ToastType.SUCCESS)
                    }
                }
            }
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(playerHolder.modelType))
            // File size in MB
            val fileSize = if (playerHolder.name == null) 0L else FileUtils.getFileSize(playerHolder.name) / (1024 * 1024)
            bundle.putString("Label2", EventTracker.getFileSizeRange(fileSize))
            if (!playerHolder.isCached) {
                val videoInfo = playerHolder.name?.let { VideoInfoReader.read(it) }
                bundle.putString("Label3", "${videoInfo?.width}x${videoInfo?.height}")
                bundle.putString("Label4", EventTracker.getDurationRange(videoInfo?.duration?.toInt() ?: 0))
                bundle.putString("Label5", EventTracker.getFpsRange(videoInfo?.fps?.toInt() ?: 0))
            } else {
                val imageSize = ImageSizeHelper.getImageSize(playerHolder.name)
                bundle.putString("Label3", "${imageSize[0]}x${imageSize[1]}")
            }
            bundle.putString("Label6", if (playerHolder.isCached) "picture" else "video")
            if (!saveFailed) EventTracker.logEventWithBundle(context, "Save_Success", bundle)
        }
        // Types with no dedicated key use the default key, including the generation types skipped
        // above.
        val firstOpenKey = when (playerHolder.modelType) {
            AiModelTypes.AI_Cutout -> PermissionType.cutoutEventKey()
            AiModelTypes.AI_Water_Remove -> PermissionType.waterRemoveEventKey()
            AiModelTypes.Old_Photo_Restore -> PermissionType.oldPhotoEventKey()
            else -> PermissionType.defaultEventKey()
        }
        EventTracker.logFirstOpenEvent(context, firstOpenKey)
    }
}
