/*
 * Runs server-side watermark removal for a video or a photo and follows the job until its result
 * is downloaded. A submit method collects the upload chain's flow, posts each built request and,
 * once the server returns a job id, records an upload time and starts a polling loop that asks for
 * the job status every five seconds. Each poll result drives the shared LoadingDialogViewModel
 * status. A finished job is cached locally and its path is published in Compose state for the
 * screen. Polling stops only when the loop's own scope is cancelled, which happens on any status
 * but 2 or 4.
 */
package com.obvinix.ven.ui.removewatermark.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.imagehandler.bean.ObjremPreProcessingBean
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.removewater.RemovePoint
import com.obvinix.ven.model.removewater.RemoveWaterResponse
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.RemoveWaterChain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiModelTypes
import unnamed.Analytics
import unnamed.ApiClient
import unnamed.AppPaths
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.ImageSizeHelper
import unnamed.Md5Utils
import unnamed.PermissionType
import unnamed.RemoveWaterParams
import unnamed.VideoInfo
import unnamed.VideoInfoReader
import java.io.File
import kotlin.math.round

/**
 * Dialog feedback goes through a LoadingDialogViewModel passed into each call, while results and
 * submit errors are held in the Compose state fields below.
 */
class RemoveWaterViewModel : BaseViewModel() {

    var jobId: String? = null
    /**
     * Filled from the second element of each photo-chain emission in submitPhotoTask, and replaced
     * on every later emission.
     */
    var preProcessingBean: ObjremPreProcessingBean? = null
    /**
     * Set by the submit error handlers, so it holds only failures from posting a job, never
     * failures from status polling.
     */
    val apiErrorState = mutableStateOf<ApiException?>(null)
    /**
     * Stays empty until a video job finishes and its download returns a non-empty path. Reading
     * this state in composition recomposes when it changes.
     */
    val newMediaPath = mutableStateOf("") //去水印完成之后视频结果 路径
    val processedImagePath = mutableStateOf("") //去水印完成之后照片结果 路径

    /**
     * timestamp is the job id returned by the server and is the only id put in each status
     * request. The loop never ends by itself. It runs until onTaskListResult cancels the scope on
     * any status but 2 or 4, or until viewModelScope is cleared.
     */
    fun startPolling(timestamp: String, model: LoadingDialogViewModel,file:String,context: Context,format:String,isImage:Boolean=false) {
        Analytics.d("RemoveBg Start polling $timestamp")
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                // The request body is rebuilt on every pass, though it always carries the same
                // single job id.
                val mRequest = VeResultParm(mutableListOf(timestamp))

                val req = Gson().toJson(mRequest).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                request(
                    { getApiService()
                        .getTaskStatus(DataHelper.getUser()?.authorizationToken?:"",DataHelper.getDeviceId(context),
                            req) },
                    {
                        // Passes the enclosing CoroutineScope as dm, which lets the result handler
                        // cancel this loop.
                        onTaskListResult(model,timestamp,this,format,context,file,this@RemoveWaterViewModel,isImage,it)
                    },
                    {
                        // A failed poll only posts a server-error status. The loop is not
                        // cancelled, so polling retries after the delay.
                        showServerError(model,it)
                    }
                )

                // Waits five seconds between polls, so a job that takes 40 seconds is asked about
                // roughly eight times.
                delay(5 * 1000)
            }
        }
    }

    /**
     * Each non-null emission from the video chain becomes one submit request. Every accepted job
     * starts its own polling loop.
     */
    suspend fun submitVideoTask(context: Context, mineType: Boolean, icon: String, file: String, loadingViewModel: LoadingDialogViewModel, videoInfo: VideoInfo?, kitList:List<RemovePoint>, fileSize:Long, format:String="re_water") {
        RemoveWaterChain.handle(context, icon, file, loadingViewModel).collect {
            if (it != null) {
                // The name is taken from icon, not file, and is later handed on to the polling
                // code.
                val fileName =FileUtils.fileName(icon)
                it.pid=8802
                it.kit_range_list=kitList
                // With no VideoInfo the request is sent with width and height 0.
                it.width = videoInfo?.width?:0
                it.height = videoInfo?.height?:0

                val req = Gson().toJson(it).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // The dialog is moved to the start state before the submit request, so a failed
                // submit replaces it with a server error.
                loadingViewModel.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

                request(
                    { getApiService().removeVideoWatermark(DataHelper.getUser()?.authorizationToken?:"",
                        fileSize.toDouble(),
                        DataHelper.getDeviceId(context),
                        mineType,
                        req
                    ) },
                    {
                        // Polling starts only from here, and only when the response carries a job
                        // id.
                        onVideoSubmitted(context,this@RemoveWaterViewModel,loadingViewModel,fileName,format,it)
                    },
                    {
                        onVideoSubmitError(this@RemoveWaterViewModel,loadingViewModel,it)
                    }
                )
            }
        }
    }

    suspend fun submitPhotoTask(file: String, file1: String, file2: String, context: Context, iphoto: Boolean, loadingViewModel: LoadingDialogViewModel, width: Int, height: Int, format:String="re_water_photo") {
        // The three paths are passed to the chain as file, file2, file1, in that order. Unlike the
        // video path, a null emission is not skipped. The null-safe calls just leave the sizes
        // unset.
        RemoveWaterChain.handleRemoveWater(context, file, file2, file1, loadingViewModel).collect {
            it?.first?.width = width
            it?.first?.height = height
            // Keeps the second element of the pair in preProcessingBean.
            preProcessingBean = it?.second

            val fileName =FileUtils.fileName(file1)
            // Only the first element of the pair is serialized as the request body.
            val req = Gson().toJson(it?.first).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            loadingViewModel.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

            request(
                { getApiService().removeImageWatermark(
                    DataHelper.getUser()?.authorizationToken?:"",
                    DataHelper.getDeviceId(context),
                    iphoto,
                    req
                ) },
                {
                    // Polling runs with isImage true, so a finished job fills processedImagePath
                    // instead of newMediaPath.
                    onPhotoSubmitted(context,this@RemoveWaterViewModel,loadingViewModel,fileName,format,it)
                },
                {
                    onPhotoSubmitError(this@RemoveWaterViewModel,loadingViewModel,it)
                }
            )
        }
    }

    /**
     * Handles one status response and acts only on its first task. An empty list changes nothing,
     * and polling goes on.
     */
    private fun onTaskListResult(model: LoadingDialogViewModel, jobId: String, dm: CoroutineScope, file: String, context: Context, type: String, this1: RemoveWaterViewModel, isImage: Boolean, it: List<TaskModel>){
        val data = it.firstOrNull()
        if (data != null) {
            when (data.status) {
                // task finished: download the result and report it
                1 -> {
                    StringBuilder().append("RemoveWater|  doPolling : ").append(data)
                    model.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)

                    val bashUrl = "https://api.example"
                    val service = ApiClient.getInstance().newRequest(bashUrl, false)
                    // The cache name is the MD5 of the result URL plus "." and type. For example,
                    // type "mp4" gives "<md5>.mp4" under AppPaths.getFilePath() +
                    // "/cache_video/RemoveWater/". The same result URL therefore always maps to
                    // the same file.
                    val resultFile = Md5Utils.md5(data.resUrl) + "." + type
                    val dstFile = AppPaths.getFilePath() + "/cache_video/RemoveWater/" + resultFile

                    FileUtils.createParentDirs(File(dstFile).getParentFile())

                    // The download runs in viewModelScope, not in dm. Cancelling the polling scope
                    // just after this launch does not stop the download or the logging.
                    this1.viewModelScope.launch(Dispatchers.IO) {
                        var newPath = ""
                        // Reuses a cached file only when it exists and is non-empty. Otherwise it
                        // downloads to dstFile and takes the path returned by download.
                        if (FileUtils.exists(dstFile) && FileUtils.fileSize(dstFile) > 0) {
                            newPath = dstFile
                        } else {
                            newPath = ApiClient.getInstance().download(service, data.resUrl, dstFile)
                        }

                        // Compose state is written on the main thread.
                        withContext(Dispatchers.Main) {
                            // An empty path leaves both result states unchanged.
                            if (newPath != "") {
                                if (isImage) {
                                    this1.processedImagePath.value = newPath
                                } else {
                                    this1.newMediaPath.value = newPath
                                }
                             } else { setNetworkError(model) }
                        }

                        if (newPath == "") return@launch

                        // The event is named "Retry_Results" only when file equals "task_list",
                        // and "Process_Result" otherwise.
                        val firstOpen =
                            if (file.equals("task_list")) "Retry_Results" else "Process_Result"
                        val aiModelTypes = AiModelTypes.AI_Water_Remove
                        val mBundle = Bundle()
                        mBundle.putString("Label1", EventTracker.getEnhanceTypeName(aiModelTypes))
                        mBundle.putString("Label2", "Succeed")
                        // The size is whole megabytes by integer division. For example, 5,500,000
                        // bytes gives 5,500,000 / 1024 = 5371, and 5371 / 1024 = 5.
                        mBundle.putString(
                            "Label3",
                            EventTracker.getFileSizeRange(FileUtils.fileSize(newPath) / 1024 / 1024)
                        )
                        mBundle.putString("Label4", FileUtils.fileName(newPath))

                        if (!isImage) {
                            // Video metadata is read from the downloaded file. If it is missing,
                            // duration and fps fall back to 0.
                            val videoInfoX = VideoInfoReader.read(newPath)
                            mBundle.putString("Label5", "${videoInfoX?.width}x${videoInfoX?.height}")
                            mBundle.putString(
                                "Label6",
                                EventTracker.getDurationRange(videoInfoX?.duration?.toInt() ?: 0)
                            )
                            mBundle.putString(
                                "Label7",
                                EventTracker.getFpsRange(videoInfoX?.fps?.toInt() ?: 0)
                            )
                        }
                        mBundle.putString("Label8", if (isImage) " photo" else "video")

                        EventTracker.logEventWithBundle(context, firstOpen, mBundle)

                        val mBundle1 = Bundle()
                        mBundle1.putString("Label1", EventTracker.getEnhanceTypeName(aiModelTypes))
                        // The upload time read here was stored under this job id by
                        // setFileUploadTime in the submit handlers.
                        mBundle1.putString(
                            "Label2",
                            EventTracker.getDurationRange(
                                DataHelper.getFileUploadTime(context,jobId).toInt()
                            )
                        )
                        mBundle1.putString(
                            "Label3",
                            EventTracker.getDurationRange(data.aiHandleDuration.toInt())
                        )

                        EventTracker.logEventWithBundle(context, "Processing_Time", mBundle1)
                        EventTracker.logFirstOpenEvent(context, PermissionType.firstOpenEvent())
                    }
                    // Ends the polling loop after the success branch has been queued.
                    dm.cancel()
                }

                // task failed: stop polling and report the failure
                0 -> {
                    // Status 0 posts failure, stops polling and logs a failed event with no size
                    // or media details.
                    model.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                    Analytics.d("RemoveWater ERROR $jobId")
                    dm.cancel()
                    val aiModelTypes = AiModelTypes.AI_Water_Remove

                    val firstOpen = if (file.equals("task_list")) "Retry_Results" else "Process_Result"
                    val mBundle = Bundle()
                    mBundle.putString("Label1", EventTracker.getEnhanceTypeName(aiModelTypes))
                    mBundle.putString("Label2", "Failed_${data.status}")
                    mBundle.putString("Label8", if (isImage) " photo" else "video")

                    EventTracker.logEventWithBundle(context, firstOpen, mBundle)
                }

                // Status 2 only refreshes the progress state. Status 4 is ignored, and both keep
                // polling.
                2 -> {
                    model.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
                }
                4 -> {}
                // any other status is reported as a failure and stops polling, as status 0 does
                else -> {
                    model.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                    dm.cancel()
                    val aiModelTypes = AiModelTypes.AI_Water_Remove

                    val firstOpen = if (file.equals("task_list")) "Retry_Results" else "Process_Result"
                    val mBundle = Bundle()
                    mBundle.putString("Label1", EventTracker.getEnhanceTypeName(aiModelTypes))
                    mBundle.putString("Label2", "Failed_${data.status}")
                    mBundle.putString("Label8", if (isImage) " photo" else "video")

                    EventTracker.logEventWithBundle(context, firstOpen, mBundle)
                }
            }
        }
    }

    private fun showServerError(model: LoadingDialogViewModel, it: ApiException) {
        model.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }
    /**
     * Uses setValue rather than postValue, so a LiveData status must be set from the main thread.
     */
    private fun setNetworkError(model: LoadingDialogViewModel) {
        model.loadingStatus.setValue(LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error)
    }

    private fun onVideoSubmitted(context: Context,viewModel: RemoveWaterViewModel,loadingViewModel: LoadingDialogViewModel,fileName:String?,format: String,it: RemoveWaterResponse){
        val jobId = it.job_id
        // With no job id, nothing is recorded and no polling starts, so the dialog stays in the
        // start state.
        if (jobId != null) {
            Analytics.d("去水印任务-》jobId: ${jobId}")
            DataHelper.setFileUploadTime(context, jobId)
            // The file name must be non-null here, because the not-null assertion throws
            // otherwise.
            viewModel.startPolling(jobId,loadingViewModel,fileName!!,context,format)
        }
    }

    /**
     * Publishes the error for the screen and switches the dialog to server error. No polling was
     * started for this submit.
     */
    private fun onVideoSubmitError(viewModel: RemoveWaterViewModel,loadingViewModel: LoadingDialogViewModel,myError: ApiException) {
        viewModel.apiErrorState.value = myError // 更新错误状态
        loadingViewModel.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }

    private fun onPhotoSubmitted(context: Context,viewModel: RemoveWaterViewModel,loadingViewModel: LoadingDialogViewModel,fileName:String?,format: String,it: RemoveWaterResponse){
        val jobId = it.job_id
        if (jobId != null) {
            Analytics.d("去水印任务图片-》jobId: ${jobId}")
            DataHelper.setFileUploadTime(context, jobId)
            // Same path as video submission, with isImage set to true.
            viewModel.startPolling(jobId,loadingViewModel,fileName!!,context,format,true)
        }
    }

    /**
     * Photo submit failures get the same treatment as video ones, and both write to the shared
     * apiErrorState.
     */
    private fun onPhotoSubmitError(viewModel: RemoveWaterViewModel,loadingViewModel: LoadingDialogViewModel,myError: ApiException) {
        viewModel.apiErrorState.value = myError // 更新错误状态
        loadingViewModel.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }

    /**
     * Starts removal for what the user marked. mask is the marking view's mask (white marks on a
     * transparent view-sized bitmap) and size the media's pixel size. A photo is sent with the mask
     * scaled to its size; a video with the marks' bounding box in video pixels over its whole
     * length and a thumbnail taken at currentMs. Nothing starts without a mask or a size.
     */
    fun startRemove(params: RemoveWaterParams, mask: Bitmap?, size: IntSize?, durationMs: Long, currentMs: Long, context: Context, loadingViewModel: LoadingDialogViewModel) {
        val path = params.filePath
        // A video's own size and length stand in for what the player has not reported yet.
        val info = if (params.isImage || path == null) null else VideoInfoReader.read(path)
        val size = size?.takeIf { it.width > 0 && it.height > 0 } ?: info?.let { IntSize(it.width, it.height) }
        val durationMs = if (durationMs > 0 || info == null) durationMs else (info.duration * 1000).toLong()
        if (mask == null || size == null || size.width <= 0 || size.height <= 0 || path == null) {
            loadingViewModel.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_Format_Error)
            return
        }
        val isSub = DataHelper.getVipData() == true
        val exportDir = AppPaths.rootDir() + "/export/"
        File(exportDir).mkdirs()
        viewModelScope.launch(Dispatchers.IO) {
            if (params.isImage) {
                val maskPath = exportDir + System.currentTimeMillis() + "mask.jpg"
                ImageSizeHelper.save(ImageSizeHelper.scaleBitmap(mask, size.width, size.height), maskPath, Bitmap.CompressFormat.JPEG)
                submitPhotoTask(path, path, maskPath, context, isSub, loadingViewModel, size.width, size.height)
                return@launch
            }
            val bounds = maskBounds(mask) ?: run {
                loadingViewModel.loadingStatus.postValue(LoadingDialogViewModel.Companion.State.VE_File_Format_Error)
                return@launch
            }
            val sx = size.width.toFloat() / mask.width
            val sy = size.height.toFloat() / mask.height
            val region = RemovePoint((bounds.left * sx).toInt(), (bounds.top * sy).toInt(), (bounds.width() * sx).toInt(), (bounds.height() * sy).toInt(), 0, durationMs.toInt())
            val thumbPath = exportDir + System.currentTimeMillis() + ".jpg"
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                ImageSizeHelper.save(retriever.getFrameAtTime(currentMs * 1000), thumbPath, Bitmap.CompressFormat.JPEG)
            } finally {
                retriever.release()
            }
            submitVideoTask(context, isSub, path, thumbPath, loadingViewModel, info, listOf(region), round(durationMs / 1000F).toLong())
        }
    }

    /** The smallest rectangle holding every non-transparent pixel of the mask, or null if none. */
    private fun maskBounds(mask: Bitmap): Rect? {
        val pixels = IntArray(mask.width * mask.height)
        mask.getPixels(pixels, 0, mask.width, 0, 0, mask.width, mask.height)
        val bounds = Rect(mask.width, mask.height, -1, -1)
        for (y in 0 until mask.height) {
            for (x in 0 until mask.width) {
                if (pixels[y * mask.width + x] ushr 24 != 0) {
                    if (x < bounds.left) bounds.left = x
                    if (x > bounds.right) bounds.right = x
                    if (y < bounds.top) bounds.top = y
                    if (y > bounds.bottom) bounds.bottom = y
                }
            }
        }
        if (bounds.right < 0) return null
        bounds.right += 1
        bounds.bottom += 1
        return bounds
    }
}
