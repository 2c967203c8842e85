/*
 * Validates and prepares media before a cloud upload, then bridges callback-based uploads into
 * suspending calls. A caller typically checks connectivity with checkNetworkAvailable, checks the
 * video with validateVideoInput or checkVideoFormat, and normalises images through
 * resizeImageIfLarge, which calls fixImageOrientation first. The check methods post a
 * LoadingDialogViewModel state when they reject input, so the dialog shows the reason while the
 * caller only gets false. uploadVideo and uploadAudio hand the file to the OssBuildManager build
 * and suspend until its callback returns the remote path or null.
 */
package com.obvinix.ven.network.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.util.Log
import com.obvinix.oss.OssBuildManager
import com.obvinix.oss.OssCallback
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.FileNameUtils
import unnamed.FileUtils
import unnamed.ImageSizeUtils
import unnamed.StorageUtils
import unnamed.StringRes
import unnamed.ToastType
import unnamed.ToastUtils2
import unnamed.VideoInfo
import unnamed.VideoInfoReader

object UploadStepUtils {
    /**
     * Rejects a file larger than 500 * 1024 * 1024 = 524,288,000 bytes, or wider or taller than
     * 4000 pixels, and posts the format-error state so the dialog can explain the rejection.
     */
    suspend fun validateVideoInput(viewModel: LoadingDialogViewModel, videoPath: String, blockInfo: VideoInfo?): Boolean {
        // A null blockInfo falls back to 4001 for both sides, so 4001 > 4000 makes missing video
        // info count as a rejection.
        return if (FileUtils.getFileSize(videoPath) > 500 * 1024 * 1024 || (blockInfo?.width ?: 4001) > 4000 || (blockInfo?.height ?: 4001) > 4000) {
            viewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_Format_Error)
            false
        } else {
            true
        }
    }

    /**
     * Applies EXIF orientation first, then re-encodes as JPEG only when the longer side exceeds
     * 3840 pixels; otherwise it returns the orientation-fixed path unchanged.
     */
    suspend fun resizeImageIfLarge(inputImagePath: String): String {
        // If the application instance is null, the path becomes the empty string and every later
        // step works on "".
        val adjustedImagePath = ObviNixVikPeaApp.getInstance()?.let { fixImageOrientation(it, inputImagePath) } ?: ""
        val newImageSize = ImageSizeUtils.getImageSize(adjustedImagePath)
        // Example: a 4000x3000 image gives d = 4000, which is over 3840 and is downsampled; a
        // 3840x2160 image gives 3840, which is not over, so it is kept.
        val d = max(newImageSize[0], newImageSize[1])
        val fileName = FileNameUtils.getNameWithoutExtension(adjustedImagePath).toString() + ".jpg"
        // The output name keeps the source base name with a .jpg extension, so two inputs with the
        // same base name write to the same cache file.
        var outputImagePath = "${StorageUtils.getAppStorageDir()}/cache_video/aihuman/$fileName"

        FileUtils.ensureDir(File(outputImagePath).parentFile)
        if (d > 3840) {
            // Decodes with 1920x1920 as the requested bounds, so the saved JPEG is reduced from
            // the over-3840 source.
            val bitmapResize = ImageSizeUtils.decodeSampledBitmap(adjustedImagePath, 1920, 1920)
            ImageSizeUtils.saveBitmap(bitmapResize, outputImagePath, Bitmap.CompressFormat.JPEG)
        } else {
            outputImagePath = adjustedImagePath
        }
        return outputImagePath
    }

    /**
     * Same checks as isNetworkAvailable, but each false result also posts the network-error state
     * to the dialog.
     */
    suspend fun checkNetworkAvailable(viewModel: LoadingDialogViewModel): Boolean {
        val connectivityManager = ObviNixVikPeaApp.getInstance()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.let {
            // A null capabilities object means there is no active network.
            val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (nc == null) {
                viewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error)
                Log.d("NetworkStatus", "Not connected")
                return false
            }
            if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                viewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error)
                return false
            }
            // Wi-Fi, cellular and every other transport all give true, so only the null and
            // internet-capability checks can fail.
            val result = when {
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> true
            }
            return result
        }
        // Reached only when the connectivity service could not be obtained.
        viewModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error)
        return false
    }

    /**
     * Silent variant of checkNetworkAvailable that posts no dialog state and only returns the
     * result.
     */
    suspend fun isNetworkAvailable(): Boolean {
        val connectivityManager = ObviNixVikPeaApp.getInstance()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.let {
            val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (nc == null) {
                Log.d("NetworkStatus", "Not connected")
                return false
            }
            if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return false
            }
            val result = when {
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> true
            }
            return result
        }
        return false
    }

    /**
     * Only checks that VideoInfoReader can read the file. When it cannot, the method shows an
     * error toast and returns false, and no dialog state is posted.
     */
    suspend fun checkVideoFormat(context: Context, videoPath: String): Boolean {
        val supportedFormats = listOf("mp4", "mov", "mkv")
        val info = VideoInfoReader.getVideoInfo(videoPath)
        if (info == null) {
            ToastUtils2.showToast(StringRes.not_sur_video, context, ToastType.ERROR)
            return false
        }
        return true
    }

    fun cancelUpload() {
        OssBuildManager.getBuild().cancelUpload()
    }

    /**
     * Returns a new file with the EXIF orientation baked into the pixels, or the original path
     * when the orientation is normal, undefined or unreadable. An empty path gives "".
     */
    fun fixImageOrientation(context: Context, path: String): String {
        if (path.isEmpty()) {
            return ""
        }
        // The full bitmap is decoded before the EXIF check, even when the path is returned
        // unchanged.
        val bm = BitmapFactory.decodeFile(path)
        var exif: ExifInterface?
        try {
            exif = ExifInterface(path)
        } catch (e: IOException) {
            e.printStackTrace()
            exif = null
        }
        if (exif != null) {
            // A missing tag reads as ORIENTATION_UNDEFINED, which takes the else branch and
            // returns the original path.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            var rotate = 0f
            val flipHorizontal: Boolean
            val flipVertical: Boolean
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    flipHorizontal = false
                    flipVertical = false
                    rotate = 90f
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    flipHorizontal = false
                    flipVertical = false
                    rotate = 180f
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    flipHorizontal = false
                    flipVertical = false
                    rotate = 270f
                }
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    flipHorizontal = true
                    flipVertical = false
                }
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    flipHorizontal = false
                    flipVertical = true
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    flipHorizontal = false
                    flipVertical = true
                    rotate = 90f
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    flipHorizontal = true
                    flipVertical = false
                    rotate = 90f
                }
                else -> return path
            }

            // Create a bitmap that converts the EXIF orientation
            val matrix = Matrix()
            // The scale is set first and the rotation applied after it, so a flip happens before
            // the turn. TRANSPOSE, for example, is a vertical flip followed by a 90-degree
            // rotation.
            matrix.setScale(if (flipHorizontal) -1f else 1f, if (flipVertical) -1f else 1f)
            matrix.postRotate(rotate)
            // With filter set to true, pixels are smoothed when transformed. A failed decode makes
            // bm null, so the non-null assertion throws here.
            val bitmap = Bitmap.createBitmap(bm!!, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true)

            // Output goes to an orientation_fix folder under the app's external DCIM files
            // directory. mkdir creates only that last folder.
            val outputDirectory = "${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}/${"orientation_fix"}"
            File(outputDirectory).mkdir()
            // A random UUID name keeps repeated fixes of the same source from overwriting each
            // other, while the original extension is kept.
            val imageName = "${UUID.randomUUID()}.${File(path).extension}"
            val file = File("$outputDirectory/$imageName")
            file.createNewFile()
            val fos = FileOutputStream(file)
            bitmap.let {
                // A PNG extension in any case is encoded as PNG; every other extension is written
                // as JPEG at quality 100.
                when (File(path).extension.uppercase()) {
                    "JPEG|JPG" -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    "PNG" -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    else -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
            }
            // The stream is closed and the rotated bitmap recycled only after compress returns, so
            // the returned file is complete on disk.
            fos.close()
            bitmap.recycle()
            return file.absolutePath
        } else {
            return path
        }
    }


    /**
     * Suspends the caller until the upload callback fires. It resumes with the remote file path on
     * success or null on failure, and posts the uploading, done or failed states along the way.
     */
    suspend fun uploadVideo(context: Context, videoPath: String, process: String, roleType: String, loadingState: LoadingDialogViewModel): String? =
        upload(context, videoPath, process, roleType, loadingState)

    private suspend fun upload(context: Context, videopath: String, fuctionName: String, vipType: String, loadingModel: LoadingDialogViewModel): String? =
        suspendCoroutine { task ->
            CoroutineScope(Dispatchers.IO).launch {
                Analytics.d("start oss upload")
                // The object id joins the function name, VIP type, platform and a random UUID, so
                // every upload gets a distinct key.
                val imageID = "$fuctionName-$vipType-Android-1.14.0-${UUID.randomUUID()}"
                loadingModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_UPLoading)
                OssBuildManager.getBuild().uploadImage(context, videopath, imageID, fuctionName, object : OssCallback {
                    override fun onSuccess(filePath: String?, path: String) {
                        loadingModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_UPLoaOk)
                        // Each callback path resumes the continuation once; a second resume of a
                        // suspendCoroutine continuation throws IllegalStateException.
                        task.resume(filePath)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                        loadingModel.loadingState.postValue(LoadingDialogViewModel.Companion.State.VE_File_UPLoafail)
                        task.resume(null)
                    }

                    override fun onProgress(currentSize: Long, totalSize: Long) {
                        val progressMessage = "oSSUpload$currentSize"
                    }
                })
            }
        }

    /**
     * Same bridge as uploadVideo but without dialog states, so the caller sees only the returned
     * path or null.
     */
    suspend fun uploadAudio(context: Context, audioPath: String, functionName: String, vipType: String): String? =
        suspendCoroutine { task ->
            CoroutineScope(Dispatchers.IO).launch {
                Analytics.d("start oss upload")
                // The id uses the same scheme as uploadVideo, and the audio file goes through the
                // same uploadImage call.
                val imageID = "$functionName-$vipType-Android-1.14.0-${UUID.randomUUID()}"
                OssBuildManager.getBuild().uploadImage(context, audioPath, imageID, functionName, object : OssCallback {
                    override fun onSuccess(filePath: String?, path: String) {
                        task.resume(filePath)
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                        task.resume(null)
                    }

                    override fun onProgress(currentSize: Long, totalSize: Long) {
                        val progressMessage = "oSSUpload$currentSize"
                    }
                })
            }
        }
}
