/*
 * Polls the server every five seconds for a single task's status. Each round serialises the task
 * id to JSON and runs QueryVideoResultCoroutine through viewModel.request. Results go to
 * handlePollingResult and ApiExceptions go to showServerError. The status decides what is posted
 * to loading.statusLiveData and which analytics event is logged. On completion it launches a
 * SaveResultAndReport job in viewModelScope. On completion or failure it also cancels the scope
 * that was passed to run. loading and viewModel are shared by the loop and both callbacks.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.ApiClient
import unnamed.EnhanceConfig
import unnamed.EventTracker
import unnamed.FileHelper
import unnamed.HashHelper
import unnamed.PathHelper
import unnamed.VideoModelConfig
import java.io.File

/*
轮询方法
 */
class PollTaskCoroutine(private val loading: LoadingDialogViewModel,
                        private val taskId: String,
                        private val viewModel: GenerateVideoViewModel,
                        private val context: Context,
                        private val taskSource: String,
                        private val isImageToVideo: Boolean, private val modelType: VideoModelConfig.VideoModel, private val isTemplate: Boolean) {


    /**
     * The loop exits only when finishedLiveData holds true; a null value keeps polling. The flag
     * is checked once per round, so a change can go unseen for up to one five-second delay. scope
     * is only forwarded so that handlePollingResult can cancel it.
     */
    suspend fun run(scope: CoroutineScope) {
        while (true) {
            // 标志为 true 时停止轮询
            val state = loading.finishedLiveData.value
            if (state == true) {
                break
            }
            // A new single-element id list and a new request body are built every round. The body
            // is JSON with a UTF-8 charset.
            val taskIds: MutableList<String> = ArrayList()
            taskIds.add(taskId)
            val pollingRequest = VeResultParm(taskIds)
            val pollingJson =
                Gson().toJson(pollingRequest)
            val pollingRequestBody =
                pollingJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            viewModel.request(
                { QueryVideoResultCoroutine(context = context, pollingRequestBody).run() },
                { pollingResult: List<TaskModel?> ->
                    handlePollingResult(loading,
                        taskId,
                        scope,
                        taskSource,
                        context,
                        viewModel,
                        isImageToVideo,
                        modelType,
                        isTemplate,
                        pollingResult)
                },
                { e: ApiException ->
                    showServerError(loading, e)
                }
            )
            // 等待 5 秒，然后继续下一轮轮询
            delay(5000L)
        }
    }

    /** Polls in a scope of its own, which a final status cancels. */
    suspend fun startPollingTask() = coroutineScope { run(this) }

    /**
     * Only the first task in the list is examined. An empty list or a null first element returns
     * with no change, so polling carries on. Status codes the when does not name post
     * VE_File_VeFail, stop polling and log a Failed_<status> event. For example, status 5 logs
     * Failed_5 and no further round is sent.
     */
    private fun handlePollingResult(
        loading: LoadingDialogViewModel,
        taskId: String,
        pollingScope: CoroutineScope,
        taskSource: String,
        context: Context,
        viewModel: GenerateVideoViewModel,
        isImageToVideo: Boolean,
        modelType: VideoModelConfig.VideoModel, isTemplate: Boolean,
        pollingResult: List<TaskModel?>
    ) {
        val task = pollingResult.firstOrNull() ?: return
        val event = if (taskSource == "task_list") "Retry_Results" else "Process_Result"
        when (task.status) {
            1 -> {
                loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)
                val serverConnection = ApiClient.getInstance().newRequest("https://api.example", false)

                val resUrl = task.resUrl
                val suffix = FileHelper.getFileExtension(resUrl)
                // Naming the file after the MD5 of resUrl maps the same URL to the same path, so
                // SaveResultAndReport can reuse a non-empty file instead of downloading again. For
                // example, a URL ending in .mp4 gives <cache
                // root>/cache_video/ResultRes/<md5>.mp4.
                val fileId = HashHelper.md5(resUrl)
                val savePath = PathHelper.getCacheRoot() + "/cache_video/ResultRes/" + fileId + "." + suffix
                val parentFile = File(savePath).parentFile
                // The parent directory must exist before the download writes into savePath.
                FileHelper.createOrExistsDir(parentFile)
                // The job is launched in viewModelScope rather than pollingScope, so saving and
                // reporting keep running after pollingScope is cancelled just below.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    // taskId is passed as the fileKey, so the upload-time lookup uses the task id.
                    SaveResultAndReport(
                        savePath,
                        serverConnection,
                        task,
                        taskSource,
                        context,
                        isImageToVideo,
                        viewModel,
                        loading,
                        modelType,
                        isTemplate,
                        taskId
                    ).run()

                }
                pollingScope.cancel()
            }

            2 -> {
                loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeProgress)
            }

            // Statuses 0, 8 and 13 each post their own loading state: 8 posts NSFW_Error, 13 posts
            // SORA2_Error and 0 posts VE_File_VeFail. Each logs Label2 as Failed_ with the code
            // that arrived.
            0, 8, 13 -> {
                if (task.status == 8) {
                    loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.NSFW_Error)
                } else if (task.status == 13) {
                    loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.SORA2_Error)
                } else {
                    loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                }
                Analytics.d("ImageToVideo ERROR $taskId")
                // The rest of this block still runs after cancel, because this function does not
                // suspend and cancellation takes effect only at suspension points.
                pollingScope.cancel()
                val b = Bundle()
                b.putString("Label1", EventTracker.getEnhanceTypeName(
                    if (isImageToVideo) EnhanceConfig.EnhanceType.AI_ImageToVideo else EnhanceConfig.EnhanceType.AI_TextToVideo
                ))
                b.putString("Label2", "Failed_" + task.status)
                b.putString("Label9", EventTracker.getVideoModelName(modelType))
                b.putString("Label10", if (isTemplate) "template" else "custom")
                EventTracker.logEventWithBundle(context, event, b)
            }

            // Status 4 posts no state and logs nothing, so polling simply continues.
            4 -> {}
            else -> {
                loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeFail)
                pollingScope.cancel()
                val b = Bundle()
                b.putString("Label1", EventTracker.getEnhanceTypeName(
                    if (isImageToVideo) EnhanceConfig.EnhanceType.AI_ImageToVideo else EnhanceConfig.EnhanceType.AI_TextToVideo
                ))
                b.putString("Label2", "Failed_" + task.status)
                b.putString("Label9", EventTracker.getVideoModelName(modelType))
                b.putString("Label10", if (isTemplate) "template" else "custom")
                EventTracker.logEventWithBundle(context, event, b)
            }
        }
    }
    /**
     * This posts VE_Server_Error but does not stop the loop, so the next round is still sent after
     * the delay. The exception itself is not inspected.
     */
    private fun showServerError(loading: LoadingDialogViewModel, e: ApiException) {
        // 显示服务器错误提示
        loading.statusLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }
}
