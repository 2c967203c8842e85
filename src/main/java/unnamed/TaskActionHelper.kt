/*
 * Fetches a task's media onto local storage, then opens its result screen, re-checks the user's
 * balance before a retry, or exports the result to the device album. Each entry point first asks
 * needsDownload or needsSourceCheck, which probe the model's cached paths through hasValidFile.
 * Missing files are fetched by cacheMediaFile into a folder named by a hash of the URL. The
 * TaskModel is changed in place with the new paths and file size and written back through the task
 * DAO. saveResult returns at once while the isResult flag it receives is true, and retryTask holds
 * that flag true for its whole run.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.obvinix.imagehandler.ImageNativeUtils
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.aihuman.NewAiHumanParm
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.ImageToVideoParm
import com.obvinix.ven.model.generate.TextToVideoParm
import com.obvinix.ven.model.nanobanana.NanoPram
import com.obvinix.ven.model.removewater.PhotoRemoveParm
import com.obvinix.ven.model.restore.OldPhotoRestoreParm
import com.obvinix.ven.room.ObviNixDataBase
import com.obvinix.ven.ui.removebg.ReplaceBgActivity
import com.obvinix.ven.ui.result.ResutActivity
import unnamed.GenerateVideoState.ModelType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope

/**
 * Declares no fields. All state lives in the TaskModel and the Compose states that callers pass
 * in, so calls affect each other only through those shared objects and the database.
 */
object TaskActionHelper {

    /**
     * Opens the result screen when the files are already local. Otherwise it runs the permission,
     * storage and network checks and downloads the files. After a download it only clears
     * loadingState and returns, so the screen opens on a later call that finds the files valid. It
     * suspends for the network probe and the downloads, so it must run in a coroutine.
     */
    suspend fun prepareAndOpenResult(
        context: Context,
        taskModel: TaskModel,
        function: SubFunction,
        progressState: MutableFloatState,
        loadingState: MutableState<Boolean>
    ) {
        // The group index decides which files must exist and which download branch runs below.
        // Values outside 1 to 4 always count as missing and then match no download branch.
        val resType = getGroupIndex(function)

        // If resources exist, jump immediately without loading
        if (!needsDownload(taskModel, resType)) {
            // Each function group picks its own screen and its own ad, banner and guide flags. A
            // null path is passed as an empty string.
            when (function) {
                // Video enhancers pass both the original and the result path, show the banner and
                // carry the task's template id.
                SubFunction.SpeedVE, SubFunction.FaceVE, SubFunction.K4VE,
                SubFunction.AdultMovieVE, SubFunction.AnimalVE, SubFunction.MovieVE,
                SubFunction.NetworkMovieVE, SubFunction.LandscapeVE, SubFunction.LowLightVE,
                SubFunction.ColorVE, SubFunction.ColorizeVE -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = taskModel.originalVideoPath ?: "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowBanner = true,
                        isShowNativeAd = false,
                        templateId = taskModel.templateId
                    )
                }

                // Photo enhancers also pass both paths, but they enable the VIP guide and send no
                // template id.
                SubFunction.SpeedPE, SubFunction.K4PE, SubFunction.FaceSoftPE,
                SubFunction.FaceSharpPE, SubFunction.FaceNaturePE, SubFunction.LandscapePE,
                SubFunction.LowLightPE, SubFunction.ColorPE, SubFunction.AnimalPE,
                SubFunction.ColorizePE -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = taskModel.originalVideoPath ?: "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = false,
                        enableVipGuide = true
                    )
                }

                // No original path is passed. The raw JSON config is handed to the screen, or an
                // empty string when it is null.
                SubFunction.Nanobanana -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = true,
                        isShowBanner = true,
                        enableVipGuide = true,
                        config = taskModel.config ?: ""
                    )
                }

                // Opens ReplaceBgActivity instead of the result screen, with the original path
                // first and the result path second.
                SubFunction.VideoCutout -> {
                    ReplaceBgActivity.start(
                        context,
                        taskModel.originalVideoPath ?: "",
                        taskModel.resultVideoPath ?: "",
                        true
                    )
                }

                // No screen opens for VideoEdit; the call returns below without any navigation.
                SubFunction.VideoEdit -> {
                }

                // Removal and download results show only the result file, with the banner and the
                // template id.
                SubFunction.VideoRemoval, SubFunction.Download -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = false,
                        isShowBanner = true,
                        templateId = taskModel.templateId
                    )
                }

                // Image2Video and Text2Video pass the same arguments: result only, native ad and
                // banner on, interstitial off, config passed through.
                SubFunction.Image2Video -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = true,
                        isShowBanner = true,
                        isShowInterstitialAd = false,
                        config = taskModel.config ?: ""
                    )
                }

                // Both digital-human kinds show only the result, with the native ad, the banner
                // and the template id.
                SubFunction.CustomDigitalHuman, SubFunction.TemplateDigitalHuman -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = true,
                        isShowBanner = true,
                        templateId = taskModel.templateId
                    )
                }

                SubFunction.Text2Video -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = true,
                        isShowBanner = true,
                        isShowInterstitialAd = false,
                        config = taskModel.config ?: ""
                    )
                }

                // Old-photo restore and photo removal pass the same arguments: both paths, banner
                // on and the VIP guide enabled.
                SubFunction.OldPhotoRestore -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = taskModel.originalVideoPath ?: "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = false,
                        isShowBanner = true,
                        enableVipGuide = true
                    )
                }

                SubFunction.PhotoRemoval -> {
                    ResutActivity.Launcher.launch(
                        context = context,
                        videoPath = taskModel.originalVideoPath ?: "",
                        resultVideoPath = taskModel.resultVideoPath ?: "",
                        operationType = function.toOperationType(),
                        isShowNativeAd = false,
                        isShowBanner = true,
                        enableVipGuide = true
                    )
                }
            }
            // Returns before loadingState is touched, so the indicator never appears when the
            // files are already local.
            return
        }

        // Trigger loading
        loadingState.value = true

        // Check storage permission
        val checkPermission = PermissionChecker.checkPermission(false, true)
        // A denied permission exits with no toast. The flag is reset so the indicator does not
        // stay on.
        if (!checkPermission) {
            loadingState.value = false
            return
        }

        // Check storage
        val minStorageSize = 500 * 1024 * 1024L
        // The reserve is 500 * 1024 * 1024 = 524,288,000 bytes. The Long factor makes the product
        // a Long. This fixed amount applies whatever the size of the file to be fetched.
        if (!StorageChecker.hasEnoughSpace(context, minStorageSize)) {
            ToastHelper.show(StringResources.storage_full,context, ToastType.ERROR)
            Log.d("clickJump", "判断是否有足够存储空间 false")
            loadingState.value = false
            return
        }

        // Check network
        val isNetworkAvailable = withContext(Dispatchers.Default) {
            // The availability probe runs on Dispatchers.Default instead of the caller's
            // dispatcher.
            NetworkChecker.isNetworkAvailable()
        }

        // Execute task
        if (isNetworkAvailable) {
            // Type 1 queues the result and the original, with progress. Type 2 fetches the result,
            // type 4 the config's image list and the result. Type 3 rebuilds the
            // object-removal result from three downloaded images. Any other value fetches nothing.
            when (resType) {
                1 -> {
                    coroutineScope { TaskDownloadRunner(taskModel, true, function, context, progressState).run(this) }
                }

                2 -> {
                    executeTaskWithState(context, taskModel, function, progressState, true)
                }

                3 -> {

                    removeObjectAndSave(context, taskModel, progressState)
                }

                4 -> {
                    executeTaskWithState(context, taskModel, function, progressState, false)
                }
            }
        } else {
            // When offline, nothing is fetched and the model stays unchanged.
            ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
        }

        // Reached after every download branch and after the offline toast, so the indicator clears
        // whether the fetch succeeded or not.
        loadingState.value = false
    }

    // Deletes the file at path if it exists
    fun deleteFile(path: String?) {
        // Null or empty paths are ignored, so callers can pass model fields straight in.
        if (path.isNullOrEmpty()) return
        val file = File(path)
        // A path that no longer exists is skipped; the removal itself is done by FileUtils.
        if (file.exists()) {
            FileUtils.delete(file)
        }
    }

    // The download queue's check of a fetched file (TaskDownloadRunner)
    fun isFileValid(path: String?): Boolean = hasValidFile(path)

    // --- Private Helper Logic ---

    // A file is valid when its media info can be read; unreadable files are deleted
    private fun hasValidFile(path: String?): Boolean {
        // The media probe is the only test. cacheMediaFile reuses any non-empty file at its path,
        // so without the delete below, an unreadable download would be handed back again instead
        // of being fetched again.
        if (path.isNullOrEmpty()) return false
        val videoInfo = VideoInfoReader.read(path)
        if (videoInfo == null) {
            deleteFile(path)
            return false
        }
        return true
    }

    // Type 1 needs both result and original locally, types 2-4 only the result; unknown types always download
    private fun needsDownload(model: TaskModel, resType: Int): Boolean {
        // The || short-circuits. When the result is already invalid, the original is not probed,
        // so in that call only the result can be deleted.
        return when (resType) {
            1 -> !hasValidFile(model.resultVideoPath) || !hasValidFile(model.originalVideoPath)
            2, 3, 4 -> !hasValidFile(model.resultVideoPath)
            else -> true
        }
    }

    // Types 1 and 2 need the original file locally, type 3 never does, any other type always re-fetches
    private fun needsSourceCheck(model: TaskModel, resType: Int): Boolean {
        // The only caller is retryTask, which passes the value from getPriority rather than
        // getGroupIndex, so these numbers follow that scale.
        return when (resType) {
            1, 2 -> !hasValidFile(model.originalVideoPath)
            3 -> false
            else -> true
        }
    }

    /**
     * Quieter form of executeTaskWithState, used by saveResult. It has the same groups and no
     * progress updates, and here the cache subfolder follows isDownloadResult.
     */
    private suspend fun executeTask(
        context: Context,
        model: TaskModel,
        function: SubFunction,
        isDownloadResult: Boolean = false
    ) {
        coroutineScope {
            // The group is recomputed from function, so it always matches the resType that
            // saveResult derived the same way.
            when (getGroupIndex(function)) {
                1 -> {
                    // isDownloadResult picks the URL to fetch, the model field that receives the
                    // path, and the ResultRes or OriginRes cache subfolder.
                    val videoUrl = if (isDownloadResult) model.resUrl else model.originalVideoUrl
                    val result = cacheMediaFile(
                        videoUrl,
                        isDownloadResult,
                        isVideo = true
                    )

                    if (result.isNotEmpty()) {
                        if (isDownloadResult) model.resultVideoPath = result
                        else model.originalVideoPath = result
                        // fileSize is always read from resultVideoPath, even when this branch
                        // refreshed only the original.
                        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
                        // Saving here makes the stored task point at the cached copy, so a later
                        // needsDownload check can find it locally.
                        ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                    } else {
                        // On failure the model is neither changed nor saved.
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }
                }

                2 -> {
                    // Image tasks take the result from resUrl too, and they are stored under
                    // cache_image.
                    val url = if (isDownloadResult) model.resUrl else model.originalVideoUrl
                    val result =
                        cacheMediaFile(url, isDownloadResult, isVideo = false)

                    if (result.isNotEmpty()) {
                        if (isDownloadResult) model.resultVideoPath = result
                        else model.originalVideoPath = result
                        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
                        ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }
                }

                3 -> {
                    // An empty config gives no parameters, and then both the image URL and the
                    // mask URL fall back to an empty string.
                    val parm: PhotoRemoveParm? = if (model.config?.isEmpty() == true) null else
                        GsonProvider.gson().fromJson(model.config, PhotoRemoveParm::class.java)
                    // All three downloads go to ResultRes. Image and mask come from the config;
                    // the unprocessed counterpart comes from resUrl.
                    val imageResult = cacheMediaFile(parm?.imgurl ?: "", true, false)
                    val maskResult = cacheMediaFile(parm?.maskurl ?: "", true, false)
                    val orgResult = cacheMediaFile(model.resUrl, true, false)
                    // Processing runs only when all three paths are non-empty. One failed fetch
                    // cancels the whole rebuild and shows the network toast.
                    if (imageResult.isNotEmpty() && maskResult.isNotEmpty() && orgResult.isNotEmpty()) {
                        val image = ImageSizeHelper.decodeFile(imageResult)
                        val org = ImageSizeHelper.decodeFile(orgResult)
                        val mask = ImageSizeHelper.decodeFile(maskResult)
                        // All three files must decode and the config must carry x, because the !!
                        // operators throw a NullPointerException otherwise. The two rectangles are
                        // passed as x, y, w, h and then xMask, yMask, wMask, hMask.
                        val result = ImageNativeUtils.getInstance().objremAfterProcessing(
                            image!!, org!!, mask!!, Bitmap.Config.ARGB_8888, parm?.x!!, parm.y,
                            parm.w, parm.h, parm.xMask, parm.yMask, parm.wMask, parm.hMask
                        )
                        // The output path looks like <root>/export/<millis>org.jpg. Its export
                        // folder is created if missing before the bitmap is saved.
                        val outputPath =
                            AppPaths.rootDir() + "/export/" + System.currentTimeMillis() + "org.jpg"
                        FileUtils.createOrExistsDir(File(outputPath).parentFile)
                        ImageSizeHelper.saveBitmap(result,outputPath,
                            Bitmap.CompressFormat.JPEG,
                        )
                        // After processing, the result points at the exported JPEG, and the
                        // original points at the downloaded source image rather than resUrl's
                        // copy.
                        model.resultVideoPath = outputPath
                        model.originalVideoPath = imageResult
                        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
                        ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }

                }

                4 -> {
                    // Downloads every image in the NanoPram list into OriginRes and joins the
                    // paths with commas and no trailing comma, so three images give a,b,c. A
                    // failed fetch adds an empty entry, as in a,,c.
                    var url = ""
                    GsonProvider.gson()
                        .fromJson(model.config, NanoPram::class.java).images?.forEachIndexed { index, row ->
                            val imageResult = cacheMediaFile(row.imageUrl ?: "", false, false)
                            // The config is parsed again on each pass just to read the list size.
                            // The index equals size - 1 only on the last element.
                            if (index == (GsonProvider.gson()
                                    .fromJson(model.config, NanoPram::class.java).images?.size
                                    ?: 1) - 1
                            ) {
                                url += imageResult
                            } else {
                                url += "$imageResult,"
                            }
                        }
                    // This group stores the joined list in originalVideoPath and does not set
                    // fileSize or write to the database.
                    model.originalVideoPath = url
                }
            }
        }
    }

    /**
     * Same group handling as executeTask, used by prepareAndOpenResult. It also drives uiProgress
     * for groups 2 and 3; group 1 and group 4 never touch it.
     */
    private suspend fun executeTaskWithState(
        context: Context,
        model: TaskModel,
        function: SubFunction,
        uiProgress: MutableFloatState,
        isDownloadResult: Boolean = false
    ) {
        coroutineScope {
            when (getGroupIndex(function)) {
                1 -> {
                    // The cache flag is always true here, so even an original fetched with
                    // isDownloadResult false is stored under ResultRes.
                    val result = cacheMediaFile(
                        if (isDownloadResult) {
                            model.resUrl
                        } else {
                            model.originalVideoUrl
                        },
                        true,
                        isVideo = true
                    )

                    if (result.isNotEmpty()) {
                        if (isDownloadResult) model.resultVideoPath = result
                        else model.originalVideoPath = result
                        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
                        ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }
                }

                2 -> {
                    // Progress is reset to 0 and not moved again for this single download.
                    uiProgress.floatValue = 0.0f
                    val imageResult = cacheMediaFile(
                        if (isDownloadResult) {
                            model.resUrl
                        } else {
                            model.originalVideoUrl
                        },
                        true,
                        isVideo = false
                    )

                    if (imageResult.isNotEmpty()) {
                        if (isDownloadResult) model.resultVideoPath = imageResult
                        else model.originalVideoPath = imageResult
                        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
                        ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }
                }

                3 -> {
                    // Progress moves after each of the three downloads, to 0.3, 0.6 and 0.9, and
                    // reaches 1.0 after processing or after the failure toast.
                    uiProgress.floatValue = 0.0f
                    val parm: PhotoRemoveParm? = if (model.config?.isEmpty() == true) null else
                        GsonProvider.gson().fromJson(model.config, PhotoRemoveParm::class.java)
                    val imageResult = cacheMediaFile(parm?.imgurl ?: "", true, isVideo = false)
                    uiProgress.floatValue = 0.3f
                    val maskResult = cacheMediaFile(parm?.maskurl ?: "", true, isVideo = false)
                    uiProgress.floatValue = 0.6f
                    val orgResult = cacheMediaFile(model.resUrl, true, isVideo = false)
                    uiProgress.floatValue = 0.9f
                    if (imageResult.isNotEmpty() && maskResult.isNotEmpty() && orgResult.isNotEmpty()) {
                        val bitmap = ImageSizeHelper.decodeFile(
                            imageResult
                        )
                        val maskBitmap =
                            ImageSizeHelper.decodeFile(maskResult)
                        val orgBitmap =
                            ImageSizeHelper.decodeFile(orgResult)
                        val result = ImageNativeUtils.getInstance().objremAfterProcessing(
                            bitmap!!, orgBitmap!!, maskBitmap!!, Bitmap.Config.ARGB_8888, parm?.x!!, parm.y,
                            parm.w, parm.h, parm.xMask, parm.yMask, parm.wMask, parm.hMask
                        )
                        val outputPath =
                            AppPaths.rootDir() + "/export/" + System.currentTimeMillis() + "org.jpg"
                        FileUtils.createOrExistsDir(File(outputPath).parentFile)
                        ImageSizeHelper.saveBitmap(result,outputPath,
                            Bitmap.CompressFormat.JPEG,
                        )
                        model.resultVideoPath = outputPath
                        model.originalVideoPath = imageResult
                        model.fileSize = FileUtils.getFileSize(model.resultVideoPath)
                        ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }
                    uiProgress.floatValue = 1.0f
                }

                // As the group 4 branch in executeTask, paths are joined with commas; then the
                // result, which the open's needsDownload checks, is fetched and saved.
                4 -> {
                    var url = ""
                    GsonProvider.gson()
                        .fromJson(model.config, NanoPram::class.java).images?.forEachIndexed { index, row ->
                            val imageResult = cacheMediaFile(row.imageUrl ?: "", false, false)
                            if (index == (GsonProvider.gson()
                                    .fromJson(model.config, NanoPram::class.java).images?.size
                                    ?: 1) - 1
                            ) {
                                url += imageResult
                            } else {
                                url += "$imageResult,"
                            }
                        }
                    model.originalVideoPath = url
                    model.resultVideoPath = cacheMediaFile(model.resUrl, true, isVideo = false)
                    ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(model))
                }
            }
        }
    }

    // Returns the local cache path of url, downloading it first if needed; "" on failure
    private suspend fun cacheMediaFile(url: String, isResult: Boolean, isVideo: Boolean): String =
        suspendCancellableCoroutine { cont ->
            val extension = FileUtils.getFileExtension(url)
            // The cache name is the URL's digest plus the URL's extension, so the same URL always
            // maps to the same file. For example, a video result lands at
            // <root>/cache_video/ResultRes/<digest>.<ext>.
            val digest = HashUtils.digest(url)
            val cacheFile = "$digest.$extension"
            val folder = if (isVideo) "cache_video" else "cache_image"
            // isResult only chooses the subfolder; it does not change which URL is fetched.
            val sourceFolder = if (isResult) "ResultRes" else "OriginRes"
            val cachePath = AppPaths.rootDir() + "/$folder/$sourceFolder/$cacheFile"
            val targetFile = File(cachePath)
            // The folder is created before the cache lookup, so it exists even when the file is
            // already cached.
            FileUtils.createOrExistsDir(targetFile.parentFile)

            // Any existing non-empty file counts as complete and comes back without network
            // access. Checking its content is left to hasValidFile at the callers.
            if (FileUtils.isFileExists(cachePath) && FileUtils.getFileSize(cachePath) > 0) {
                cont.resume(cachePath)
            } else {
                // The download runs in a new scope on Dispatchers.Default rather than as a child
                // of the caller. Cancellation reaches it only through invokeOnCancellation below.
                val job = CoroutineScope(Dispatchers.Default).launch {
                    val downloaded = ApiClient.getInstance().download(null, url, cachePath).isNotEmpty()
                    // Resuming only while the continuation is active prevents a second resume
                    // after cancellation. A failed download resumes with an empty string, which
                    // every caller treats as failure.
                    if (cont.isActive) {
                        cont.resume(if (downloaded) cachePath else "")
                    }
                }
                // On cancellation the download job is cancelled and the partly written file is
                // deleted, so the size check above cannot later mistake it for a cached file.
                cont.invokeOnCancellation {
                    job.cancel()
                    FileUtils.delete(File(cachePath))
                }
            }
        }

    /**
     * Standalone form of the group 3 rebuild. progressState is optional so that saveResult can run
     * it without a progress bar.
     */
    private suspend fun removeObjectAndSave(
        context: Context,
        taskModel: TaskModel,
        progressState: MutableFloatState? = null
    ) {
        val parm: PhotoRemoveParm? = if (taskModel.config?.isEmpty() == true) null else
            GsonProvider.gson().fromJson(taskModel.config, PhotoRemoveParm::class.java)
        // Every progress update uses a safe call, so a null state skips them all.
        progressState?.floatValue = 0.0f
        val imageResult = cacheMediaFile(parm?.imgurl ?: "", true, isVideo = false)
        progressState?.floatValue = 0.3f
        val maskResult = cacheMediaFile(parm?.maskurl ?: "", true, isVideo = false)
        progressState?.floatValue = 0.6f
        val orgResult = cacheMediaFile(taskModel.resUrl, true, isVideo = false)
        progressState?.floatValue = 0.9f
        // The same all-or-nothing rule applies as in the group branches: one empty download path
        // shows the network toast and leaves the model untouched.
        if (imageResult.isNotEmpty() && maskResult.isNotEmpty() && orgResult.isNotEmpty()) {
            val bitmap = ImageSizeHelper.decodeFile(
                imageResult
            )
            val maskBitmap =
                ImageSizeHelper.decodeFile(maskResult)

            // 处理图片
            val orgBitmap =
                ImageSizeHelper.decodeFile(orgResult)
            val result = ImageNativeUtils.getInstance().objremAfterProcessing(
                bitmap!!, orgBitmap!!, maskBitmap!!, Bitmap.Config.ARGB_8888, parm?.x!!, parm.y,
                parm.w, parm.h, parm.xMask, parm.yMask, parm.wMask, parm.hMask
            )
            val outputPath =
                AppPaths.rootDir() + "/export/" + System.currentTimeMillis() + "org.jpg"
            FileUtils.createOrExistsDir(File(outputPath).parentFile)
            ImageSizeHelper.saveBitmap(result,outputPath,
                Bitmap.CompressFormat.JPEG,
            )
            // The result path becomes the exported JPEG, and the original path becomes the
            // downloaded source image. The record is then saved.
            taskModel.resultVideoPath = outputPath
            taskModel.originalVideoPath = imageResult
            taskModel.fileSize = FileUtils.getFileSize(taskModel.resultVideoPath)
            ObviNixDataBase.getInstance(context).taskDao().insertAll(listOf(taskModel))
        } else {
            ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
        }
        // Set to 1.0 on both the success path and the failure path.
        progressState?.floatValue = 1.0f
    }

    /**
     * Logs the retry and makes sure the original source is local. It then checks the user's coins
     * or quota for the function, and either calls onSuccess or shows that function's purchase
     * dialog. Functions not matched below fall through without calling onSuccess.
     */
    suspend fun retryTask(
        context: Context,
        fromEditPage: Boolean,
        taskModel: TaskModel,
        function: SubFunction,
        resType: FunctionCategory,
        isResult: MutableState<Boolean>,
        isShowLoading: MutableState<Boolean>,
        onSuccess: () -> Unit
    ) {
        val bundle = Bundle()
        // The retry event carries the enhance type name as Label1.
        bundle.putString("Label1", EventTracker.getEnhanceTypeName(function.toOperationType()))
        EventTracker.logEventWithBundle(context, "Tasks_Retry", bundle)
        // isResult is raised before the first suspension point. It is lowered again both on the
        // early return and on the last line.
        isResult.value = true
        isShowLoading.value = false
        // getPriority is a separate scale from getGroupIndex. The when below fetches for 1, 2 and
        // 4 and keeps the current path for any other value.
        val sourceType = getPriority(function)
        // Image2Video never fetches its source again here, whatever needsSourceCheck returns.
        if (needsSourceCheck(taskModel, sourceType) && function != SubFunction.Image2Video) {
            val checkPermission = PermissionChecker.checkPermission(false,true)
            // A denied permission skips the fetch without a toast, and the empty-path test below
            // then decides whether to stop.
            if (checkPermission) {
                val minStorageSize = 500 * 1024 * 1024L
                if (StorageChecker.hasEnoughSpace(context, minStorageSize)) {

                    val isNetworkAvailable = withContext(Dispatchers.Default) {
                        NetworkChecker.isNetworkAvailable()
                    }
                    if (isNetworkAvailable) {
                        // The value of this when replaces originalVideoPath. A failed single
                        // download therefore writes an empty string, which triggers the early
                        // return below.
                        taskModel.originalVideoPath = when (sourceType) {
                            1 -> {
                                cacheMediaFile(
                                    taskModel.originalVideoUrl,
                                    false,
                                    isVideo = true
                                )
                            }

                            2 -> {
                                cacheMediaFile(
                                    taskModel.originalVideoUrl,
                                    false,
                                    isVideo = false
                                )
                            }

                            // Each listed image is fetched into OriginRes and the paths are joined
                            // with commas, so two images give a,b. The list is parsed only once
                            // here.
                            4 -> {
                                var url = ""
                                val nanoPram = GsonProvider.gson()
                                    .fromJson(
                                        taskModel.config,
                                        NanoPram::class.java
                                    )
                                nanoPram.images?.forEachIndexed { index, row ->
                                        val imageResult =
                                            cacheMediaFile(row.imageUrl ?: "", false, false)
                                        if (index == (nanoPram.images?.size
                                                ?: 1) - 1
                                        ) {
                                            url += imageResult
                                        } else {
                                            url += "$imageResult,"
                                        }
                                    }
                                url
                            }

                            else -> {
                                // Other types keep the current path unchanged.
                                taskModel.originalVideoPath
                            }
                        }
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }

                } else {
                    ToastHelper.show(StringResources.storage_full, context, ToastType.ERROR)
                    Log.d("retry", "判断是否有足够存储空间 false")
                }
            }

            // Reached whichever check failed. An empty path stops the retry with isResult lowered
            // and isShowLoading set true.
            if (taskModel.originalVideoPath.isNullOrEmpty()) {
                isShowLoading.value = true
                isResult.value = false
                return
            }
        }

        isShowLoading.value = true
        if (function == SubFunction.VideoCutout) {
            // The elvis operator binds tighter than <=, so a missing subscription counts as 0
            // remaining. The dialog shows only when none remain and the call did not come from the
            // edit page.
            if (DataHelper.userSubData?.videoMattingRemainTimes ?: 0 <= 0 && !fromEditPage) {
                withContext(Dispatchers.Main) {
                    AdDialogUtils.showVideoCutoutDialog(context)
                }
            } else {
                onSuccess.invoke()
            }
        } else if (function == SubFunction.TemplateDigitalHuman) {
            // A config that fails to parse falls back to a default NewAiHumanParm, whose payPoint
            // then sets the price.
            val boolean = try {
                GsonProvider.gson()
                    .fromJson(taskModel.config, NewAiHumanParm::class.java)
            } catch (e: Exception) {
                NewAiHumanParm()
            }
            // A true remainDigitalHumanTimes skips the coin check. When it is false or userSubData
            // is null, a balance below payPoint opens the dialog, so a balance equal to payPoint
            // passes.
            if (!(DataHelper.userSubData?.remainDigitalHumanTimes ?: false)) {
                if ((DataHelper.userSubData?.coins ?: 0) < boolean.payPoint) {
                    withContext(Dispatchers.Main) {
                        AdDialogUtils.showTemplateHumanDialog(context)
                    }
                } else {
                    onSuccess.invoke()
                }
            } else {
                onSuccess.invoke()
            }
        } else if (function == SubFunction.CustomDigitalHuman) {
            val boolean = try {
                GsonProvider.gson()
                    .fromJson(taskModel.config, NewAiHumanParm::class.java)
            } catch (e: Exception) {
                NewAiHumanParm()
            }
            // Here the balance must exceed payPoint: with 10 coins and a payPoint of 10, the
            // dialog opens.
            if ((DataHelper.userSubData?.coins ?: 0) > boolean.payPoint) {
                onSuccess.invoke()
            } else {
                withContext(Dispatchers.Main) {
                    AdDialogUtils.showCustomHumanDialog(context)
                }
            }
        } else if (function == SubFunction.Image2Video) {
            // A config containing work_flow is treated as the workflow format and priced with the
            // same model type as apiSite 7. Otherwise apiSite picks the type, and unknown or
            // missing sites fall back to the apiSite 1 type.
            val modelType = when {
                taskModel.config?.contains("work_flow") == true -> ModelType.SORA2
                else -> {
                    val model = try {
                        GsonProvider.gson()
                            .fromJson(taskModel.config, ImageToVideoParm::class.java) ?: ImageToVideoParm()
                    } catch (e: Exception) {
                        ImageToVideoParm()
                    }
                    when (model.apiSite) {
                        1, 10 -> ModelType.PIXVER
                        3 -> ModelType.KELING
                        6 -> ModelType.HAILUO
                        4 -> ModelType.HUOSHAN_LITE
                        5 -> ModelType.HUOSHAN_PRO
                        7 -> ModelType.SORA2
                        8, 9 -> ModelType.VEO3
                        else -> ModelType.PIXVER
                    }
                }
            }
            // Workflow configs take the duration from the first input node of type 51, whose url
            // holds the number. For example, "8" gives 8, and a missing node or non-numeric text
            // gives 4; resolution is empty, sound is on and apiSite is 8. Plain configs default to
            // 5 seconds, sound on and apiSite 8.
            val point = when {
                taskModel.config?.contains("work_flow") == true -> {
                    val model = try {
                        GsonProvider.gson()
                            .fromJson(taskModel.config, ConfyUiImageToVideoPram::class.java)
                            ?: ConfyUiImageToVideoPram()
                    } catch (e: Exception) {
                        ConfyUiImageToVideoPram()
                    }
                    ResolutionScaler.INSTANCE.resolveValue(
                        modelType,
                        model.inputNode?.let {
                            it.firstOrNull { it.type == 51 }?.url?.let {
                                it.toIntOrNull()
                            } ?: 4
                        } ?: 4,
                        "",
                        true,
                        8
                    )
                }

                else -> {
                    val model = try {
                        GsonProvider.gson()
                            .fromJson(taskModel.config, ImageToVideoParm::class.java) ?: ImageToVideoParm()
                    } catch (e: Exception) {
                        ImageToVideoParm()
                    }
                    ResolutionScaler.INSTANCE.resolveValue(
                        modelType,
                        model.duration ?: 5,
                        model.resolution ?: "",
                        (model.soundEffectSwitch ?: 1) != 0,
                        model.apiSite ?: 8
                    )
                }
            }
            // A balance equal to the price is enough here.
            if ((DataHelper.userSubData?.coins ?: 0) >= point) {
                onSuccess.invoke()
            } else {
                withContext(Dispatchers.Main) {
                    ImageToVideoPayLauncher(context, taskModel)
                }
            }
        } else if (resType == FunctionCategory.Enhancer && taskModel.mediaType == 1) {
            // The price is the duration in whole seconds. Milliseconds are divided as integers, so
            // 9,500 ms becomes 9 before ceil. A stored videoDuration of 12.3 rounds up to 13. A
            // missing duration gives 0.
            val time = MediaValidator.getDuration(taskModel.originalVideoPath)?.div(1000) ?: 0L
            val videoDuration = if (taskModel.videoDuration == 0f) {
                ceil(time.toDouble()).toInt()
            } else {
                ceil(taskModel.videoDuration.toDouble()).toInt()
            }
            // A balance of zero or less always fails, even when the duration is 0.
            val isRemain = if ((DataHelper.userSubData?.coins
                    ?: 0) > 0
            ) (DataHelper.userSubData?.coins ?: 0) >= videoDuration else false
            if (isRemain) {
                onSuccess.invoke()
            } else {
                withContext(Dispatchers.Main) {
                    VideoToVideoPayLauncher(context, taskModel)
                }
            }
        } else if (function == SubFunction.Text2Video) {
            // Priced exactly like Image2Video. Plain configs parse as TextToVideoParm, and a
            // shortfall opens the text-to-video purchase screen.
            val modelType = when {
                taskModel.config?.contains("work_flow") == true -> ModelType.SORA2
                else -> {
                    val model = try {
                        GsonProvider.gson()
                            .fromJson(taskModel.config, TextToVideoParm::class.java) ?: TextToVideoParm()
                    } catch (e: Exception) {
                        TextToVideoParm()
                    }
                    when (model.apiSite) {
                        1, 10 -> ModelType.PIXVER
                        3 -> ModelType.KELING
                        6 -> ModelType.HAILUO
                        4 -> ModelType.HUOSHAN_LITE
                        5 -> ModelType.HUOSHAN_PRO
                        7 -> ModelType.SORA2
                        8, 9 -> ModelType.VEO3
                        else -> ModelType.PIXVER
                    }
                }
            }
            val point = when {
                taskModel.config?.contains("work_flow") == true -> {
                    val model = try {
                        GsonProvider.gson()
                            .fromJson(taskModel.config, ConfyUiImageToVideoPram::class.java)
                            ?: ConfyUiImageToVideoPram()
                    } catch (e: Exception) {
                        ConfyUiImageToVideoPram()
                    }
                    ResolutionScaler.INSTANCE.resolveValue(
                        modelType,
                        model.inputNode?.let {
                            it.firstOrNull { it.type == 51 }?.url?.let {
                                it.toIntOrNull()
                            } ?: 4
                        } ?: 4,
                        "",
                        true,
                        8
                    )
                }

                else -> {
                    val model = try {
                        GsonProvider.gson()
                            .fromJson(taskModel.config, TextToVideoParm::class.java) ?: TextToVideoParm()
                    } catch (e: Exception) {
                        TextToVideoParm()
                    }
                    ResolutionScaler.INSTANCE.resolveValue(
                        modelType,
                        model.duration ?: 5,
                        model.resolution ?: "",
                        (model.soundEffectSwitch ?: 1) != 0,
                        model.apiSite ?: 8
                    )
                }
            }

            if ((DataHelper.userSubData?.coins ?: 0) >= point) {
                onSuccess.invoke()
            } else {
                withContext(Dispatchers.Main) {
                    TextToVideoPayLauncher(context, taskModel)
                }
            }
        } else if (function == SubFunction.OldPhotoRestore) {
            // Quality hd, fhd and uhd cost 20, 30 and 40 coins. Any other value, or a parse
            // failure, costs 20.
            val point = try {
                val model = GsonProvider.gson()
                    .fromJson(taskModel.config, OldPhotoRestoreParm::class.java)
                    ?: OldPhotoRestoreParm()
                when (model.quality) {
                    "hd" -> 20
                    "fhd" -> 30
                    "uhd" -> 40
                    else -> {
                        20
                    }
                }
            } catch (e: Exception) {
                OldPhotoRestoreParm()
                20
            }
            if ((DataHelper.userSubData?.coins ?: 0) >= point) {
                onSuccess.invoke()
            } else {
                withContext(Dispatchers.Main) {
                    RestorePayLauncher(context)
                }
            }
        } else if (function == SubFunction.Nanobanana) {
            // The threshold below is a fixed 20 coins, whatever the parsed config holds.
            val nanoPram = try {
                GsonProvider.gson()
                    .fromJson(taskModel.config, NanoPram::class.java)
                    ?: NanoPram()
            } catch (e: Exception) {
                OldPhotoRestoreParm()
            }
            if ((DataHelper.userSubData?.coins ?: 0) >= 20) {
                onSuccess.invoke()
            } else {
                withContext(Dispatchers.Main) {
                    NanoBananaBuyLauncher(context)
                }
            }
        }
        // Lowered after the checks, by which time onSuccess or the dialog has already run.
        isResult.value = false
    }

    /**
     * Exports a task's result to the album, downloading it first if needed, and logs save
     * analytics. It returns at once while isResult is true. It also returns when the grade-star
     * dialog is due, and then nothing is saved on that call.
     */
    suspend fun saveResult(
        context: Context,
        taskModel: TaskModel,
        function: SubFunction,
        isShowLoading: MutableState<Boolean>,
        isResult: MutableState<Boolean>
    ) {
        if (isResult.value){
            return
        }
        if (DataHelper.shouldShowGradeStar(context)) {
            // The cast needs a FragmentActivity context; any other Context throws
            // ClassCastException. The row calls this on an IO coroutine; the dialog is shown on
            // the main thread.
            withContext(Dispatchers.Main) { DialogHelper.showGradeStarDialog(context as FragmentActivity) }
            return
        }
        isShowLoading.value = true
        val resType = getGroupIndex(function)
        // Downloads use the quiet executeTask path. Groups 1 to 3 fetch as in
        // prepareAndOpenResult, while group 4 and unknown groups fetch nothing here.
        if (needsDownload(taskModel, resType)) {
            val checkPermission = PermissionChecker.checkPermission(false,true)
            // A denied permission gives no toast; the empty-path test below then stops the save.
            if (checkPermission) {
                val minStorageSize = 500 * 1024 * 1024L
                if (StorageChecker.hasEnoughSpace(context, minStorageSize)) {

                    val isNetworkAvailable = withContext(Dispatchers.Default) {
                        NetworkChecker.isNetworkAvailable()
                    }
                    if (isNetworkAvailable) {
                        when (resType) {
                            1 -> {
                                executeTask(context, taskModel, function, true)
                            }

                            2 -> {
                                executeTask(context, taskModel, function, true)
                            }

                            3 -> {
                                removeObjectAndSave(context, taskModel)
                            }

                            else -> {
                            }
                        }
                    } else {
                        ToastHelper.show(StringResources.network_error_long,context, ToastType.ERROR)
                    }

                } else {
                    ToastHelper.show(StringResources.storage_full, context, ToastType.ERROR)
                    Log.d("clickJump", "判断是否有足够存储空间 false")
                }
            }

            // Only an empty path stops here. A non-empty but unreadable file is caught by
            // hasValidFile further down.
            if (taskModel.resultVideoPath.isNullOrEmpty()) {
                isShowLoading.value = false
                return
            }
        }
        // File sizes are reported in whole megabytes by integer division, so 5,500,000 bytes gives
        // 5.
        var reportQuality = ""
        var fileSize = 0L
        // The duration is truncated, so 12.9 seconds is reported as 12.
        val duration = (taskModel.videoDuration).toInt()
        var fps = 0
        // mediaType 2 is handled as an image. Its quality label is width x height from
        // ImageSizeHelper, and the duration and fps labels are None.
        if (taskModel.mediaType == 2) {
            val dimensions = ImageSizeHelper.getImageSize(taskModel.resultVideoPath ?: "")
            reportQuality = dimensions[0].toString() + "x" + dimensions[1]
            fileSize = FileUtils.getFileSize(taskModel.resultVideoPath) / (1024 * 1024)
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(function.toOperationType()))
            bundle.putString(
                "Label2",
                EventTracker.getFileSizeRange(fileSize)
            )
            bundle.putString("Label3", reportQuality)
            bundle.putString("Label4", "None")
            bundle.putString("Label5","None")
            EventTracker.logEventWithBundle(context, "Tasks_Save", bundle)
        } else {
            val video = VideoInfoReader.read(taskModel.resultVideoPath ?: "")
            // A null result from VideoInfoReader is written into the label as the text null for
            // both dimensions, and fps falls back to 0.
            reportQuality = "${video?.width}x${video?.height}"
            fileSize = FileUtils.getFileSize(taskModel.resultVideoPath) / (1024 * 1024)
            fps = video?.frameRate?.toInt() ?: 0
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(function.toOperationType()))
            bundle.putString(
                "Label2",
                EventTracker.getFileSizeRange(fileSize)
            )
            bundle.putString("Label3", reportQuality)
            bundle.putString(
                "Label4",
                EventTracker.getDurationRange(duration)
            )
            bundle.putString("Label5", EventTracker.getFpsRange(fps))
            EventTracker.logEventWithBundle(context, "Tasks_Save", bundle)

        }
        // Records the first-open event for the function's permission group. Nanobanana and
        // VideoEdit record none.
        when (function) {
            SubFunction.SpeedVE, SubFunction.FaceVE, SubFunction.K4VE,
            SubFunction.AdultMovieVE, SubFunction.AnimalVE, SubFunction.MovieVE,
            SubFunction.NetworkMovieVE, SubFunction.LandscapeVE, SubFunction.LowLightVE,
            SubFunction.ColorVE, SubFunction.ColorizeVE, SubFunction.SpeedPE, SubFunction.K4PE, SubFunction.FaceSoftPE,
            SubFunction.FaceSharpPE, SubFunction.FaceNaturePE, SubFunction.LandscapePE,
            SubFunction.LowLightPE, SubFunction.ColorPE,
            SubFunction.AnimalPE, SubFunction.ColorizePE -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.enhancer()
            )

            SubFunction.VideoCutout -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.videoCutout()
            )

            SubFunction.VideoRemoval, SubFunction.Download, SubFunction.PhotoRemoval -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.removal()
            )

            SubFunction.Image2Video -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.imageToVideo()
            )

            SubFunction.CustomDigitalHuman, SubFunction.TemplateDigitalHuman -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.digitalHuman()
            )

            SubFunction.Text2Video -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.textToVideo()
            )

            SubFunction.OldPhotoRestore -> EventTracker.logFirstOpenEvent(
                context,
                PermissionType.oldPhotoRestore()
            )

            SubFunction.Nanobanana -> {}
            SubFunction.VideoEdit -> {}
        }
        // Runs after the analytics event. An unreadable result is deleted by hasValidFile, and the
        // save stops with the loading flag cleared.
        if (!hasValidFile(taskModel.resultVideoPath)) {
            isShowLoading.value = false
            return
        }

        if (function != SubFunction.VideoCutout) {
            // This free-space check uses the result file's own size, not the fixed reserve
            // required before downloads.
            val minStorageSize = FileUtils.getFileSize(taskModel.resultVideoPath)
            if (StorageChecker.hasEnoughSpace(context, minStorageSize)) {
                try {
                    // The display name is a fixed prefix, the time to the minute formatted with
                    // Locale.US, and a random UUID, so saves within the same minute still get
                    // distinct names.
                    val albumName = context.getString(StringResources.obvinix_vikpea)
                    val simpleDateFormat =
                        SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                    val formattedDate = simpleDateFormat.format(Date())
                    val uuid = UUID.randomUUID().toString()
                    val displayName = "VikPea_" + formattedDate + "_" + uuid
                    // Images and videos use separate AlbumSaver calls. A false return and a thrown
                    // exception both lead to the save-failed toast.
                    val success = if (taskModel.mediaType == 2) {
                        AlbumSaver.saveImage(
                            context,
                            albumName,
                            displayName,
                            File(taskModel.resultVideoPath ?: "")
                        )
                    } else {
                        AlbumSaver.saveVideo(
                            context,
                            albumName,
                            displayName,
                            File(taskModel.resultVideoPath ?: "")
                        )
                    }
                    if (success) {
                        ToastHelper.show(StringResources.saved_to_album, context, ToastType.SUCCESS)

                    } else {
                        ToastHelper.show(StringResources.save_failed, context, ToastType.ERROR)
                    }
                } catch (e: Exception) {
                    ToastHelper.show(StringResources.save_failed, context, ToastType.ERROR)
                    println("保存失败：" + e.message)
                    Analytics.d(
                        e.message.toString()
                    )
                } finally {
                    // The finally block clears the loading flag on the main dispatcher on every
                    // path through the try.
                    withContext(Dispatchers.Main) {
                        isShowLoading.value = false
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastHelper.show(
                        StringResources.storage_full,
                        context,
                        ToastType.ERROR
                    )
                    isShowLoading.value = false
                }
            }
        } else {
            // VideoCutout results are not written to the album. The background-replace screen
            // opens instead, with the original path then the result path.
            withContext(Dispatchers.Main) {
                ReplaceBgActivity.start(
                    context,
                    taskModel.originalVideoPath ?: "",
                    taskModel.resultVideoPath ?: "",
                    true,
                )
                isShowLoading.value = false
            }
        }
    }
}
