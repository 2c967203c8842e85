/*
 * Builds video generation requests from parameter objects that arrive through a flow, sends them,
 * and passes the returned job id on to polling. Each nested collector's emit calls its submit
 * method. That method fills the request from constructor fields and stores a JSON config snapshot
 * in the view model's requestConfig. It then posts VE_File_VeStart to the loading dialog and calls
 * the API through request. On success with a job id, pollVideoTask runs on the shared view model.
 * On failure, a toast is shown, errorState is set and VE_Server_Error is posted.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State.VE_File_VeStart
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State.VE_Server_Error
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.GenerateRetryConfig
import com.obvinix.ven.model.generate.ImageToVideoParm
import com.obvinix.ven.model.generate.ImageToVideoResponse
import com.obvinix.ven.model.generate.NodeValue
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.GsonProvider
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType

/**
 * The collectors are nested, not inner, classes, so they cannot reach an instance of this view
 * model on their own; each one receives it as a constructor argument.
 */
class GenerateVideoViewModel : BaseViewModel() {
    /**
     * Stays null until a collector receives a non-null parameter. Each submission from either
     * collector overwrites it, so it always holds the config of the latest submission.
     */
    var requestConfig: String? = null

    // Asks the server for the state of a generation task.
    private suspend fun submitGenerateRequest(activity: Context, body: RequestBody) =
        getApiService().getTaskStatus(
            DataHelper.getUser()?.authorizationToken ?: "",
            DataHelper.getDeviceId(activity),
            body
        )

    
    /**
     * Every emitted ImageToVideoParm starts its own generateVideo request, so a flow that emits
     * twice starts two jobs and leaves requestConfig holding the second config.
     */
    class ImageToVideoCollector(
        private val apiSite: Int,
        private val prompt: String?,
        private val templateId: String?,
        private val duration: Int,
        private val resolution: String?,
        private val aspectRatio: String?,
        private val soundEffectSwitch: Boolean,
        private val style: String?,
        private val resclassid: String?,
        private val restemplateId: String?,
        private val viewModel: GenerateVideoViewModel,
        private val loadingDialog: LoadingDialogViewModel,
        private val activity: Context,
        private val watermarkFree: Boolean,
        private val sourceUrl: String
    ) : FlowCollector<ImageToVideoParm> {
        // emit returns only after submitImageToVideo returns, so the upstream flow waits for each
        // submission.
        override suspend fun emit(value: ImageToVideoParm) {
            submitImageToVideo(value)
        }

        
        // A null parm does nothing: no loading state is posted, no request is sent and
        // requestConfig keeps its old value.
        suspend fun submitImageToVideo(parm: ImageToVideoParm?) {
            parm?.apply {
                this.apiSite = this@ImageToVideoCollector.apiSite
                this.prompt = this@ImageToVideoCollector.prompt
                this.templateId = this@ImageToVideoCollector.templateId
                this.duration = this@ImageToVideoCollector.duration
                this.resolution = this@ImageToVideoCollector.resolution
                this.aspectRatio = this@ImageToVideoCollector.aspectRatio
                // Sent as an integer flag: true becomes 1 and false becomes 0.
                this.soundEffectSwitch = if (this@ImageToVideoCollector.soundEffectSwitch) 1 else 0
                this.style = this@ImageToVideoCollector.style
                // Snapshot of the request so the task can be retried later
                val config = GenerateRetryConfig()
                // imageUrls, thumbnailUrl and pid come from the emitted parm itself, while the
                // other fields come from this collector's constructor.
                config.imageUrls = this.imageUrls
                config.thumbnailUrl = this.thumbnailUrl
                config.pid = this.pid
                config.apiSite = this@ImageToVideoCollector.apiSite
                config.prompt = this@ImageToVideoCollector.prompt
                config.templateId = this@ImageToVideoCollector.templateId
                config.duration = this@ImageToVideoCollector.duration
                config.resolution = this@ImageToVideoCollector.resolution
                config.aspectRatio = this@ImageToVideoCollector.aspectRatio
                config.style = this@ImageToVideoCollector.style
                // resclassid and restemplateId are set only on the snapshot, not on the parm
                // fields above, so the server receives them only inside the config JSON string.
                config.resclassid = resclassid
                config.restemplateId = restemplateId
                config.soundEffectSwitch = if (this@ImageToVideoCollector.soundEffectSwitch) 1 else 0

                // This must run before the body is serialized, so that the body carries the
                // snapshot as a string in its config field.
                this.config = Gson().toJson(config)
                viewModel.requestConfig = this.config ?: ""

                val body =
                    Gson().toJson(this).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // Posted before the network call, so the dialog is in the start state even when
                // the call fails at once and the error handler then posts VE_Server_Error.
                loadingDialog.state.postValue(VE_File_VeStart)

                request(
                    viewModel = viewModel,
                    api = {
                        getApiService().run {
                            // watermarkFree goes to the API as its own argument, separate from the
                            // JSON body.
                            generateVideo(
                                DataHelper.getUser()?.authorizationToken ?: "",
                                DataHelper.getDeviceId(activity),
                                watermarkFree,
                                body = body
                            )
                        }
                    },
                    onSuccess = { myData ->
                        onImageToVideoResponse(
                            activity,
                            viewModel,
                            loadingDialog,
                            sourceUrl,
                            this@ImageToVideoCollector.templateId,
                            this@ImageToVideoCollector.apiSite,
                            myData
                        )
                    },
                    onError = { myError ->
                        onImageToVideoError(viewModel, loadingDialog, activity, myError)
                    }
                )
            }
        }

        private fun onImageToVideoResponse(
            activity: Context,
            viewModel: GenerateVideoViewModel,
            loadingDialog: LoadingDialogViewModel,
            sourceUrl: String,
            templateId: String?,
            apiSite: Int,
            myData: ImageToVideoResponse
        ) {
            // If jobId is null, nothing further happens here: no polling starts and no dialog
            // state is posted.
            myData.jobId?.let { jobId ->
                Analytics.log("图生视频任务-》jobId: $jobId")
                DataHelper.setFileUploadTime(
                    activity, jobId
                )
                // isDefaultStyle is true exactly when no templateId was given. For example, a null
                // templateId gives true and "abc" gives false.
                viewModel.pollVideoTask(
                    jobID = jobId,
                    loadingDialog = loadingDialog,
                    activity = activity,
                    sourceUrl = sourceUrl,
                    isCommon = true,
                    isDefaultStyle = templateId == null,
                    apiSite = apiSite
                )
            }
        }

        companion object {
            private fun onImageToVideoError(
                viewModel: GenerateVideoViewModel,
                loadingDialog: LoadingDialogViewModel,
                context: Context,
                myError: ApiException
            ) {
                // Any exception while reading the error body is caught below, so the user always
                // sees a toast.
                try {
                    val errorMessage = GsonProvider.gson().fromJson(
                        myError.errorBody,
                        ErrorMessage::class.java
                    )
                    // Only code 110402005 selects the usage-limit message. Every other code gets
                    // the generic network message.
                    if (errorMessage.code == 110402005) {
                        ToastHelper.show(
                            StringResources.feature_usage_limit_reached_today,
                            context,
                            ToastType.ERROR
                        )
                    } else {
                        ToastHelper.show(
                            StringResources.network_error_long,
                            context,
                            ToastType.ERROR
                        )
                    }
                } catch (e: Throwable) {
                    // A null or malformed errorBody ends up here. Gson returns null for a null
                    // string, and reading code from that null throws.
                    ToastHelper.show(
                        StringResources.network_error_long,
                        context,
                        type = ToastType.ERROR
                    )
                }
                // Runs after whichever toast was shown, so errorState and the dialog's
                // VE_Server_Error state are set on every failure path.
                viewModel.errorState.value = myError
                loadingDialog.state.postValue(VE_Server_Error)
            }
        }
    }


    
    /**
     * Same submit, poll and error flow as ImageToVideoCollector, but it builds a node-based
     * request and calls runComfyAsync instead of generateVideo.
     */
    class ConfyUiVideoCollector(
        private val imageUrl: String?,
        private val duration: Int,
        private val aspectRatio: String?,
        private val templateId: String?,
        private val viewModel: GenerateVideoViewModel,
        private val loadingDialog: LoadingDialogViewModel,
        private val activity: Context,
        private val watermarkFree: Boolean,
        private val sourceUrl: String,
        private val apiSite: Int,
    ) : FlowCollector<ConfyUiImageToVideoPram> {
        /**
         * As with the other collector, the flow waits until the submission returns.
         */
        override suspend fun emit(value: ConfyUiImageToVideoPram) {
            submitConfyUiVideo(value)
        }

        
        /**
         * A null pram does nothing: no node is added, no state is posted and no request is sent.
         */
        suspend fun submitConfyUiVideo(pram: ConfyUiImageToVideoPram?) {
            pram?.apply {
                // Each NodeValue carries its value as a string in url, with a type and a node id.
                // The seed is always the fixed string "-1".
                val seed = NodeValue().apply {
                    url = "-1"
                    type = 2
                    node = "14"
                }
                val imgUrl = NodeValue().apply {
                    url = imageUrl
                    type = 48
                    node = "27"
                }
                val videoDuration = NodeValue().apply {
                    // The integer duration is sent as text; for example, 5 becomes "5".
                    url = duration.toString()
                    type = 51
                    node = "14"
                }
                val videoSize = NodeValue().apply {
                    // Only the exact string "9:16" gives the portrait size "720x1280". Null,
                    // "16:9" or any other value gives "1280x720".
                    url = if (aspectRatio == "9:16") "720x1280" else "1280x720"
                    type = 52
                    node = "14"
                }
                // Carries the same size string as videoSize, but with a different type and node.
                val finalVideoSize = NodeValue().apply {
                    url = if (aspectRatio == "9:16") "720x1280" else "1280x720"
                    type = 56
                    node = "16"
                }
                // If inputNode is null, these adds are skipped silently and the request is still
                // sent without any nodes.
                this.inputNode?.add(seed)
                this.inputNode?.add(imgUrl)
                this.inputNode?.add(videoDuration)
                this.inputNode?.add(videoSize)
                this.inputNode?.add(finalVideoSize)
                this.bizType = "i2v"

                this.templateId = this@ConfyUiVideoCollector.templateId
                // The serialized object does not yet hold this new config, but it does hold the
                // nodes, bizType and templateId set above. The body built below then embeds this
                // string in its config field.
                this.config = Gson().toJson(this)
                viewModel.requestConfig = this.config ?: ""

                val body =
                    Gson().toJson(this).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                // Posted before the call, so the error handler's VE_Server_Error always follows a
                // start state.
                loadingDialog.state.postValue(VE_File_VeStart)

                request(
                    viewModel = viewModel,
                    api = {
                        getApiService().run {
                            // The same endpoint as submitWatermarkRemovalTask, here with
                            // watermarkFree as the flag argument.
                            runComfyAsync(
                                DataHelper.getUser()?.authorizationToken ?: "",
                                DataHelper.getDeviceId(activity),
                                watermarkFree,
                                body = body
                            )
                        }
                    },
                    onSuccess = { myData ->
                        onWatermarkRemovalResponse(
                            activity,
                            viewModel,
                            loadingDialog,
                            sourceUrl,
                            this@ConfyUiVideoCollector.templateId,
                            apiSite,
                            myData
                        )
                    },
                    onError = { myError ->
                        onWatermarkRemovalError(viewModel, loadingDialog, activity, myError)
                    }
                )
            }
        }

        private fun onWatermarkRemovalResponse(
            activity: Context,
            viewModel: GenerateVideoViewModel,
            loadingDialog: LoadingDialogViewModel,
            sourceUrl: String,
            templateId: String?,
            apiSite: Int,
            myData: ImageToVideoResponse
        ) {
            // A missing jobId ends handling here, with no polling and no further dialog state.
            myData.jobId?.let { jobId ->
                Analytics.log("去水印任务-》jobId: $jobId")
                DataHelper.setFileUploadTime(
                    activity, jobId
                )
                // isDefaultStyle is derived from templateId exactly as in the image-to-video path,
                // and isCommon is always true.
                viewModel.pollVideoTask(
                    jobID = jobId,
                    loadingDialog = loadingDialog,
                    activity = activity,
                    sourceUrl = sourceUrl,
                    isCommon = true,
                    isDefaultStyle = templateId == null,
                    apiSite = apiSite
                )
            }
        }

        companion object {
            /**
             * Matches onImageToVideoError: code 110402005 gets the usage-limit toast, and any
             * other code or a parse failure gets the network toast. After the toast, errorState
             * and VE_Server_Error are set.
             */
            private fun onWatermarkRemovalError(
                viewModel: GenerateVideoViewModel,
                loadingDialog: LoadingDialogViewModel,
                context: Context,
                myError: ApiException
            ) {
                try {
                    val errorMessage = GsonProvider.gson().fromJson(
                        myError.errorBody,
                        ErrorMessage::class.java
                    )
                    if (errorMessage.code == 110402005) {
                        ToastHelper.show(
                            StringResources.feature_usage_limit_reached_today,
                            context,
                            ToastType.ERROR
                        )
                    } else {
                        ToastHelper.show(
                            StringResources.network_error_long,
                            context,
                            ToastType.ERROR
                        )
                    }
                } catch (e: Throwable) {
                    ToastHelper.show(
                        StringResources.network_error_long,
                        context,
                        type = ToastType.ERROR
                    )
                }
                // Set only after the toast, whatever branch ran above.
                viewModel.errorState.value = myError
                loadingDialog.state.postValue(VE_Server_Error)
            }
        }
    }

    
    /**
     * Sends an already-built body to runComfyAsync. isPremium goes into the argument slot that the
     * collector fills with watermarkFree, and a missing user falls back to an empty token.
     */
    private suspend fun submitWatermarkRemovalTask(
        activity: Context,
        isPremium: Boolean,
        body: RequestBody
    ) =
        getApiService().runComfyAsync(
            DataHelper.getUser()?.authorizationToken ?: "",
            DataHelper.getDeviceId(activity),
            isPremium,
            body = body
        )

    // Restores the prompt text and returns an action that flags a network error.
    private fun errorStateEmitter(
        content: String,
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel
    ): () -> Unit {
        // Any non-empty content is written back to promptInput straight away, before the returned
        // action runs. Empty content leaves promptInput unchanged.
        if (content != "") {
            viewModel.promptInput.value = content
        }

        // Nothing is set when this function returns; VE_NET_WORK_Error is set only when the caller
        // invokes the returned lambda. This uses a direct value assignment rather than postValue.
        return {
            loadingDialog.state.value = VE_NET_WORK_Error
        }
    }
}
