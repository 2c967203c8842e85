/*
 * Uploads media to a remote service and builds the request parameters for two watermark removal
 * flows, one for video and one for photo. Each suspend method first checks the network and then
 * runs a fixed chain of validation, native preprocessing and sequential uploads through
 * UploadStepUtils, stopping at the first step that fails. Every exit path, success or failure,
 * passes a result or null to trySend and then closes the flow before returning. Both flows tag uploads with
 * the same file key and an account type taken from DataHelper.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.obvinix.imagehandler.ImageNativeUtils
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.removewater.PhotoRemoveParm
import com.obvinix.ven.model.removewater.RemoveWaterPhotoPram
import com.obvinix.ven.model.removewater.RemoveWaterPram
import java.io.File
import unnamed.GsonProvider
import unnamed.ImageSizeHelper
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.flow.callbackFlow
import unnamed.StorageUtils

object RemoveWaterChain {
    
    // Emits the uploaded video and thumbnail urls, or null when any step fails.
    suspend fun handle(
        context: Context, videoPath: String, tumbbitmap: String,
        loadingState: LoadingDialogViewModel
    ) = callbackFlow e@{
        // The network check comes before any file work, so an offline device never touches the
        // video file.
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null)
            close()
            return@e
        }
        if (!UploadStepUtils.checkVideoFormat(context, videoPath)) {
            trySend(null)
            close()
            return@e
        }

        val fileKey = "AIRemoval"
        val user = DataHelper.getUser()
        // A null user counts as a guest, just like a user with a null email, so a signed-out paid
        // user gives "GuestPaid" and a signed-in free user gives "LoggedinFree".
        val resultType = if (user?.email == null) {
            if (DataHelper.getVipData() == true) "GuestPaid" else "GuestFree"
        } else {
            if (DataHelper.getVipData() == true) "LoggedinPaid" else "LoggedinFree"
        }

        // The thumbnail is uploaded before the video, so a failed thumbnail upload ends the chain
        // without uploading the larger video file.
        val videoTumb = UploadStepUtils.uploadVideo(context, tumbbitmap, fileKey, resultType, loadingState)
            ?: run {
                trySend(null)
                close()
                return@e
            }

        val videoUrl = UploadStepUtils.uploadVideo(context, videoPath, fileKey, resultType, loadingState)
        if (videoUrl != null) {
            trySend(
                RemoveWaterPram(
                    null, videoUrl,
                    null, videoTumb, null, null, true
                )
            )
        } else {
            trySend(null)
        }
        close()
    }
    
    // Emits the photo removal parameters together with the preprocessing result, or null when any step fails.
    suspend fun handleRemoveWater(
        context: Context, orgAllPath: String, maskPath: String,
        orgPath: String, loadingState: LoadingDialogViewModel
    ) = callbackFlow e@{
        if (!UploadStepUtils.checkNetworkAvailable(loadingState)) {
            trySend(null)
            close()
            return@e
        }

        // The original photo and the mask must both decode, because the non-null assertions throw
        // rather than taking the null result path.
        val originBitmap = BitmapFactory.decodeFile(orgPath)
        val maskBitmap = BitmapFactory.decodeFile(maskPath)
        // The native preprocessing returns the cropped image, the mask and the crop boxes (x, y,
        // w, h and their mask counterparts), which are later sent in PhotoRemoveParm.
        val objremPreProcessingPy = ImageNativeUtils.getInstance().objremPreProcessingPy(
            originBitmap!!, maskBitmap!!, Bitmap.Config.ARGB_8888
        )

        val fileKey = "AIRemoval"
        // The file name includes the current time in milliseconds, so calls made in different
        // milliseconds write to different files.
        val objMaskForUploadPath = StorageUtils.getAppCacheDir() + "/cache_video/RemoveWater/" + System.currentTimeMillis() + "objmask.jpg"
        FileUtils.createOrExistsDir(File(objMaskForUploadPath).parentFile)
        // The preprocessed mask is written to disk before the null checks below, because its file
        // path is needed for the first upload.
        ImageSizeHelper.save(objremPreProcessingPy?.mask, objMaskForUploadPath, Bitmap.CompressFormat.JPEG)

        val user = DataHelper.getUser()
        val resultType = if (user?.email == null) {
            if (DataHelper.getVipData() == true) "GuestPaid" else "GuestFree"
        } else {
            if (DataHelper.getVipData() == true) "LoggedinPaid" else "LoggedinFree"
        }

        val objremImg = objremPreProcessingPy?.img ?: run {
            trySend(null)
            close()
            return@e
        }
        val objremMask = objremPreProcessingPy.mask ?: run {
            trySend(null)
            close()
            return@e
        }

        // The merge combines the preprocessed image and mask into one bitmap, which is later saved
        // as a PNG and uploaded to give the merge url.
        val objremMerge = ImageNativeUtils.getInstance().objremPreProcessingMerge(
            objremImg, objremMask, Bitmap.Config.ARGB_8888
        ) ?: run {
            trySend(null)
            close()
            return@e
        }

        // The three uploads run in order: the object mask, then the full original, then the merged
        // image. A failure in either of the first two ends the chain before the merged image is
        // saved.
        val objMask = UploadStepUtils.uploadVideo(context, objMaskForUploadPath, fileKey, resultType, loadingState)
            ?: run {
                trySend(null)
                close()
                return@e
            }
        val orgAll = UploadStepUtils.uploadVideo(context, orgAllPath, fileKey, resultType, loadingState)
            ?: run {
                trySend(null)
                close()
                return@e
            }

        val maskPath = scaleAndSaveMask(objremMerge, intArrayOf(objremMerge.width, objremMerge.height))
        val mergeUrl = UploadStepUtils.uploadVideo(context, maskPath, fileKey, resultType, loadingState)
        originBitmap.recycle()

        // When it succeeds, the result pairs the upload parameters with the raw preprocessing
        // result, so the caller keeps the crop boxes and bitmaps without decoding the extra data.
        if (mergeUrl != null) {
            trySend(
                Pair(
                    RemoveWaterPhotoPram(
                        mergeUrl,
                        orgAll, null, null,
                        GsonProvider.getGson().toJson(
                            PhotoRemoveParm(
                                orgAll,
                                objMask,
                                objremPreProcessingPy.x,
                                objremPreProcessingPy.y,
                                objremPreProcessingPy.w,
                                objremPreProcessingPy.h,
                                objremPreProcessingPy.xMask,
                                objremPreProcessingPy.yMask,
                                objremPreProcessingPy.wMask,
                                objremPreProcessingPy.hMask
                            )
                        ),
                        8802
                    ), objremPreProcessingPy
                )
            )
        } else {
            trySend(null)
        }
        close()
    }

    /**
     * Saves the bitmap as a PNG at full quality under the removewater/photo directory. It rescales
     * with filtering only when the width or height differs from outputSize, and returns the path
     * it wrote to.
     */
    private fun scaleAndSaveMask(bitmap: Bitmap, outputSize: IntArray): String {
        val mask = bitmap
        val srcWidth = mask.width
        val srcHeight = mask.height
        val dstWidth = outputSize[0]
        val dstHeight = outputSize[1]

        val maskScale = if (srcWidth != dstWidth || srcHeight != dstHeight) {
            Bitmap.createScaledBitmap(mask, dstWidth, dstHeight, true)
        } else {
            mask
        }

        val baseDir = StorageUtils.getAppStorageDir() + "/removewater/photo/"
        val path = baseDir + "mask_" + System.currentTimeMillis() + ".PNG"
        ImageSizeHelper.save(maskScale, path, Bitmap.CompressFormat.PNG, 100)
        return path
    }
}
