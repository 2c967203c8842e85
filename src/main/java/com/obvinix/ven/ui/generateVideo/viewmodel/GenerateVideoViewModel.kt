/*
 * Submits image-to-video, text-to-video, watermark-removal and retry jobs and runs AI prompt
 * optimisation, reporting progress through a shared LoadingDialogViewModel and results through
 * Compose state. Each entry point builds a JSON request body, either from typed parameter objects
 * or from a config string the caller supplies, posts VE_File_VeStart, and passes a task object to
 * request with success and error callbacks. On success the returned jobId is recorded with
 * DataHelper and sent to startPolling, which maps a model id to a VideoModel.Type and hands a
 * PollTaskCoroutine to launch. The error callbacks all share one pattern: read a code from the
 * error body, show a toast, store the exception in errorState and post VE_Server_Error.
 * requestConfig keeps the config JSON of the most recent submission so other code can read it
 * later. The nested collectors turn the upload chains' parameters into the image-to-video and
 * node-workflow requests; taskId and generateUrl publish the running job and its saved result.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.GenerateRetryConfig
import com.obvinix.ven.model.generate.ImageToVideoResponse
import com.obvinix.ven.model.generate.NodeValue
import com.obvinix.ven.model.generate.TextBetterParm
import com.obvinix.ven.model.generate.TextToBetterResponse
import com.obvinix.ven.model.generate.TextToVideoParm
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.ImageToVideoChain
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.EventTracker
import unnamed.GsonProvider
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.VideoModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.RequestBody
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State.VE_File_VeStart
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State.VE_NET_WORK_Error
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State.VE_Server_Error
import com.obvinix.ven.model.generate.ImageToVideoParm
import com.obvinix.ven.network.getApiService

class GenerateVideoViewModel: BaseViewModel() {

    /**
     * Holds the ApiException from the latest failed submission or optimisation; every error
     * handler in this class writes it, and nothing in the class clears it.
     */
    val errorState = mutableStateOf<ApiException?>(null)
    val promptInput = mutableStateOf("")
    /**
     * Written only by onOptimizeTextSuccess when isImage is true; if the server returns no
     * optimised text, the original prompt is stored instead.
     */
    val imagePromptResult = mutableStateOf("")      //AI优化图生视频
    /**
     * Written only by onOptimizeTextSuccess when isImage is false, with the same fallback to the
     * original prompt.
     */
    val textPromptResult = mutableStateOf("")       //AI优化的文生视频


    /// 外部获取相关参数请求相关的参数
    var requestConfig = ""
    fun getResultData() = requestConfig

    /** The job id of the latest submitted task. */
    var taskId: String? = null

    /** The local path of the finished video, set once it is saved; the pages open the result page on it. */
    val generateUrl = mutableStateOf<String?>(null)
    fun getResultVideoUrl() = generateUrl

    /**
     * 上传文件和视频处理任务
     * @param context 上下文
     * @param isImage 是否为图片文件
     * @param imageUrl 图片URL
     * @param prompt 提示词
     * @param loadingDialog 加载对话框
     * @param duration 时长
     * @param resolution 分辨率
     */
    suspend fun submitVideoTask(
        context: Context,
        isVip: Boolean,
        url: String,
        lastImg: String,
        loadingDialogViewModel: LoadingDialogViewModel,
        duration: Int,
        templateId: String?,
        modelId: Int,
        aspectRatio: String,
        prompt: String,
        style: String?,
        soundEnabled: Boolean,
        resolution: String,
        createType: Int = 1,
        restemplateId: String? = null,
        source: String = "re_image_to_video",
        resclassid: String? = null,
    ) {
        // The end frame is sent only for two-image jobs on models 1, 4, 8 or 9; for example,
        // modelId 4 with createType 2 sends both frames, while modelId 3 sends the first alone.
        val secondImage = when {
            modelId == 4 && createType > 1 -> lastImg  // 多图时传入尾帧
            (modelId == 1 || modelId == 8 || modelId == 9) && createType > 1 -> lastImg  // 多图时传入尾帧
            else -> ""  // 其他情况传空字符串
        }
        // The images go to ImageToVideoChain.handle, and the collector below receives what that
        // call emits; the collector carries every generation setting plus this view model and the
        // dialog, so it can continue the task with them.
        val paramFlow = ImageToVideoChain.handle(context, url, secondImage, loadingDialogViewModel)
        val collector = ImageToVideoCollector(
            modelId, prompt, templateId, duration, resolution, aspectRatio, soundEnabled, style,
            resclassid, restemplateId, viewModel = this, loadingDialog = loadingDialogViewModel,
            activity = context, watermarkFree = isVip, sourceUrl = source)
        paramFlow.collect(collector)
    }

    /**
     * 1、上传文件（图片）
     */
    suspend fun submitWatermarkFreeTask(
        context: Context,
        isVip: Boolean,
        url: String,
        loadingDialogViewModel: LoadingDialogViewModel,
        duration: Int,
        templateId: String?,
        modelId: Int,
        prompt: String,
        resolution: String,
        aspectRatio: String? = null,
        source: String = "re_image_to_video",
    ) {
        // 准备参数
        val paramFlow = ImageToVideoChain.handleConfui(context, url, loadingDialogViewModel)
        // Unlike submitVideoTask, this collector gets no style, sound or thumbnail settings; the
        // prompt goes into the workflow's text node.
        val collector = ConfyUiVideoCollector(
            imageUrl = prompt,
            duration = duration,
            aspectRatio = aspectRatio,
            templateId = templateId,
            viewModel = this,
            loadingDialog = loadingDialogViewModel,
            activity = context,
            watermarkFree = isVip,
            sourceUrl = source,
            apiSite = modelId
        )
        paramFlow.collect(collector)
    }

    fun generateImageToVideo(context: Context, isWatermark : Boolean, config: String, loadingDialog: LoadingDialogViewModel, source: String, watermarkTag : String?) {
        // requestConfig is replaced before the string is parsed, so it changes even if fromJson
        // then throws on a malformed config.
        requestConfig = config
        val parsed = GsonProvider.gson.fromJson(config, ConfyUiImageToVideoPram::class.java)
        // The raw config text is copied into the parsed object's config field, so the body sent
        // carries both the parsed fields and the original string.
        parsed.config = config
        val body = Gson().toJson(parsed).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // The dialog is switched to its start state before the request; postValue lets this run
        // from any thread.
        loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
        // SubmitWatermarkRemovalTask sends the body; on success the watermarkTag is passed on so
        // that a null tag can mark the polling as a retry.
        request(this, { submitWatermarkRemovalTask(context, isWatermark, body) }, onSuccess =  { jobData ->
            // 处理 jobId
            onWatermarkJobCreated(context, this, loadingDialog, source, watermarkTag, jobData)
        },{
            onImageToVideoError(this, loadingDialog, context, it)
        })
    }

    /**
     * 3、查询请求结果
     */
    private fun startPolling(
                            jobId: String,
                            loadingDialog: LoadingDialogViewModel,
                            context: Context,
                            source: String,
                            isWatermark: Boolean,
                            isRetry: Boolean,
                            modelId: Int
                            ) {
        Analytics.d("ImageToVideo Start polling ${jobId}")
        taskId = jobId
        // 根据模型 id 选择轮询使用的模型类型
        val modelType = when (modelId) {
            1, 10 -> VideoModel.Type.PIXVER
            3 -> VideoModel.Type.KELING
            4 -> VideoModel.Type.HUOSHAN_LITE
            5 -> VideoModel.Type.HUOSHAN_PRO
            6 -> VideoModel.Type.HAILUO
            7 -> VideoModel.Type.SORA2
            8, 9 -> VideoModel.Type.VEO3
            else -> VideoModel.Type.PIXVER
        }
        // The PollTaskCoroutine is built and started inside the block given to launch on
        // viewModelScope, and isWatermark and isRetry pass to it unchanged.
        viewModelScope.launch(Dispatchers.Default) {
            val pollTask = PollTaskCoroutine(
                loadingDialog, jobId, this@GenerateVideoViewModel, context, source, isWatermark, modelType, isRetry
            )
           pollTask.startPollingTask()
        }
    }

    /** The collectors' form: a template job (isDefaultStyle false) is polled as one. */
    fun pollVideoTask(
        jobID: String,
        loadingDialog: LoadingDialogViewModel,
        activity: Context,
        sourceUrl: String,
        isCommon: Boolean,
        isDefaultStyle: Boolean,
        apiSite: Int
    ) = startPolling(jobID, loadingDialog, activity, sourceUrl, isCommon, !isDefaultStyle, apiSite)

    /** Sora 2 text to video goes through the node workflow. */
    fun submitSora2Task(
        context: Context,
        isWatermark: Boolean,
        loadingDialog: LoadingDialogViewModel,
        duration: Int,
        modelId: Int,
        prompt: String,
        aspectRatio: String,
    ) = submitConfyTextToVideo(context, isWatermark, loadingDialog, duration, modelId, prompt, aspectRatio)

    /**
     * 错误回调：图生视频任务失败
     *
     * - 当图生视频任务提交请求时发生错误时，通过 loadingDialog 通知外部
     *
     * @param viewModel ViewModel
     * @param loadingDialog 加载对话框ViewModel
     * @param context 上下文对象
     * @param apiError API异常信息
     */
    private fun onImageToVideoError(
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        context: Context,
        apiError: ApiException
    ) {
        try {
            // If the error body does not parse, or is null so that fromJson yields null and
            // reading code throws, the catch shows the same generic network toast as an unknown
            // code.
            val errorMessage = GsonProvider.gson.fromJson(apiError.errorBody, ErrorMessage::class.java)
            // Code 110402005 selects the daily usage-limit toast, and any other code selects the
            // generic network-error toast.
            if (errorMessage.code == 110402005) {
                // 接口限制使用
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
                ToastType.ERROR
            )
        }

        // Runs after whichever toast branch was taken: errorState gets the exception, and the
        // dialog is told the server failed.
        viewModel.errorState.value = apiError
        loadingDialog.stateLiveData.postValue(
            LoadingDialogViewModel.Companion.State.VE_Server_Error
        )
    }

    /**
     * 成功回调：去水印任务已创建
     *
     * - 当任务成功提交并收到 jobId 时调用
     *
     * @param context 上下文对象
     * @param viewModel ViewModel
     * @param loadingDialog 加载对话框ViewModel
     * @param source 任务来源标识
     * @param watermarkTag 水印标记，为 null 时按重试轮询
     * @param jobData 任务数据，包含 jobId
     */
    private fun onWatermarkJobCreated(
        context: Context,
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        source: String,
        watermarkTag: String?,
        jobData: ImageToVideoResponse
    ) {
        // If the response has no jobId, nothing else happens here: no upload time is stored, no
        // polling starts and the dialog gets no further state. Otherwise the submission time is
        // stored under the jobId and polling starts with modelId fixed to 7 (SORA2), with isRetry
        // true exactly when watermarkTag is null.
        val jobId = jobData.jobId
        jobId?.let {

            Analytics.d("去水印任务-》jobId: $it")

            // 记录任务提交时间
            DataHelper.setFileUploadTime(context, it)

            // 启动轮询任务，定时查询任务处理状态
            viewModel.startPolling(
                jobId =  it,
                loadingDialog = loadingDialog,
                context = context,
                source = source,
                isWatermark = true,
                isRetry = watermarkTag == null,
                modelId = 7
            )
        }
    }

    /**
     * Parsing and body building sit inside try, so a malformed retryConfig posts VE_Server_Error
     * without showing a toast or touching errorState, and requestConfig is overwritten only after
     * parsing succeeds.
     */
    fun retryVideoGeneration(context: Context, isWatermark: Boolean, loadingDialog: LoadingDialogViewModel, retryConfig: String, source: String) {
        try {
            val config = GsonProvider.gson.fromJson(retryConfig, GenerateRetryConfig::class.java)
            config.config = retryConfig
            requestConfig = retryConfig
            val body = GsonProvider.gson.toJson(config).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
            // The parsed config object is captured so that the success callback can read its
            // apiSite and choose the polling model.
            request(this, { SubmitVideoTaskCoroutine(context, isWatermark, body).run() }, onSuccess =  { jobData ->
                // 处理 jobId
                onRetryWatermarkJobCreated(context, this, loadingDialog, source, config, jobData)
            },{
                onRetryVideoError(this, loadingDialog, context, it)
            })
        }catch (e: Exception) {
            loadingDialog.stateLiveData.postValue(
                LoadingDialogViewModel.Companion.State.VE_Server_Error
            )
        }
    }

    private fun onRetryVideoError(
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        context: Context,
        apiError: ApiException
    ) {
        // Only the limit code gets a toast here; any other code, or a body that fails to parse,
        // shows nothing before errorState and VE_Server_Error are set.
        try {
            val errorMessage = GsonProvider.gson.fromJson(apiError.errorBody, ErrorMessage::class.java)
            if (errorMessage.code == 110402005) {
                // 接口限制使用
                ToastHelper.show(
                    StringResources.feature_usage_limit_reached_today,
                    context,
                    ToastType.ERROR
                )
            }
        } catch (e: Throwable) {
            // 解析失败时不提示
        }

        viewModel.errorState.value = apiError
        loadingDialog.stateLiveData.postValue(
            LoadingDialogViewModel.Companion.State.VE_Server_Error
        )
    }

    /**
     * The parameter requestConfig shadows the field of the same name. Its apiSite chooses the
     * polling model and defaults to 1 (PIXVER) when absent. isRetry is always false on this path,
     * while isWatermark is true.
     */
    private fun onRetryWatermarkJobCreated(
        context: Context,
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        source: String,
        requestConfig: GenerateRetryConfig,
        jobData: ImageToVideoResponse
    ) {
        val jobId = jobData.jobId
        jobId?.let {

            Analytics.d("去水印任务-》jobId: $it")

            // 记录任务提交时间
            DataHelper.setFileUploadTime(context, it)

            // 启动轮询任务，定时查询任务处理状态

            viewModel.startPolling(
                jobId =  it,
                loadingDialog = loadingDialog,
                context = context,
                source = source,
                isWatermark = true,
                isRetry = false,
                modelId = requestConfig.apiSite ?: 1
            )
        }
    }

    fun submitTextToVideo(
        context: Context,
        isWatermark : Boolean,
        loadingDialog: LoadingDialogViewModel,
        duration: Int,
        modelId: Int,
        resolution: String,
        prompt: String,
        style: String?,
        aspectRatio: String,
        source: String = "re_text_to_video",
        soundEnabled: Boolean
    ) {
        // The model id is sent as apiSite, and pid is fixed at 8802 for every text-to-video
        // request.
        val textPram = TextToVideoParm()
        textPram.apiSite = modelId
        textPram.prompt = prompt
        textPram.duration = duration
        textPram.resolution = resolution
        textPram.style = style
        textPram.pid = 8802
        textPram.aspectRatio = aspectRatio
        // The sound switch is sent as an integer: true becomes 1 and false becomes 0.
        textPram.soundEffectSwitch = if (soundEnabled) 1 else 0

        // config is serialised before it is assigned, so it captures every field set above,
        // because Gson's default settings leave out the still-null config. The body built below
        // then includes that snapshot as a string field.
        textPram.config = Gson().toJson(textPram)
        requestConfig = textPram.config ?: ""

        val body = Gson().toJson(textPram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

        // On success, onTextToVideoJobCreated starts polling with the caller's modelId; on
        // failure, the generic toast or the limit toast is shown.
        request(this, { FetchVideoTaskCoroutine(context, isWatermark, body).run() }, onSuccess =  { jobData ->
            onTextToVideoJobCreated(context, this, loadingDialog, source, modelId, jobData)
        },{
            onTextToVideoError(this, loadingDialog, context, it)
        })
    }

    /// 文生视频Sora2专用接口
    fun submitConfyTextToVideo(
        context: Context,
        isWatermark: Boolean,
        loadingDialog: LoadingDialogViewModel,
        duration: Int,
        modelId: Int,
        prompt: String,
        aspectRatio: String,
        source: String = "re_text_to_video",
        useConfig: Boolean = false ,
        config: String = ""
    ) {
        // Four NodeValue entries make up the node inputs. Node "2" receives three of them, told
        // apart by type, and node "10" receives the prompt text.
        val node1 = NodeValue().apply {
            url = "-1"
            type = 2
            node = "2"
        }
        val node2 = NodeValue().apply {
            url = prompt
            type = 48
            node = "10"
        }
        val node3 = NodeValue().apply {
            // The duration is sent as text; for example, 10 becomes "10".
            url = "$duration"
            type = 51
            node = "2"
        }
        val node4 = NodeValue().apply {
            // Only "9:16" maps to the portrait size "720x1280"; every other ratio, including
            // "1:1", becomes "1280x720".
            url = when(aspectRatio) {
                "9:16" -> "720x1280"
                else -> "1280x720"   // 默认为16:9
            }
            type = 52
            node = "2"
        }
        val nodeList = mutableListOf<NodeValue>().apply {
            add(node1)
            add(node2)
            add(node3)
            add(node4)
        }
        val outputNodes = listOf("5")
        val pram = ConfyUiImageToVideoPram(
            "251014_z_sora_t2v_api.json",
            pid = 8802,
            nodeInput = nodeList,
            outputNodes = outputNodes
        ).apply {
            bizType = "t2v"
        }
        // As in submitTextToVideo, config is a JSON snapshot of pram taken before config is set,
        // and requestConfig stores that snapshot.
        pram.config = Gson().toJson(pram)
        requestConfig = pram.config ?: ""

        // With useConfig true, the caller's config string is parsed and sent instead, with its own
        // text copied into config and kept in requestConfig, and the nodes built above are not
        // part of the body.
        val body = if (useConfig) {
            val parsed = GsonProvider.gson.fromJson(config, ConfyUiImageToVideoPram::class.java)
            parsed.config = config
            requestConfig = config
            Gson().toJson(parsed).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } else {
            Gson().toJson(pram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }

        loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

        // Success reuses the text-to-video handler, so the caller's modelId picks the polling
        // model; for example, 7 selects SORA2.
        request(this, { FetchVideoResultCoroutine(context, isWatermark, body).run() }, onSuccess =  { jobData ->
            onTextToVideoJobCreated(context, this, loadingDialog, source, modelId, jobData)
        },{
            onVideoRequestError(this, loadingDialog, context, it)
        })
    }

    private fun onTextToVideoJobCreated(
        context: Context,
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        source: String,
        modelId: Int,
        jobData: ImageToVideoResponse
    ) {
        // A null jobId stops the flow here, as in the other success handlers. Otherwise polling
        // starts with isWatermark and isRetry both false.
        val jobId = jobData.jobId
        jobId?.let {
            Analytics.d("文生视频任务-》jobId: $it")

            // 记录任务提交时间
            DataHelper.setFileUploadTime(context, it)

            // 启动轮询任务，定时查询任务处理状态

            viewModel.startPolling(
                jobId =  jobId,
                loadingDialog = loadingDialog,
                context = context,
                source = source,
                isWatermark = false,
                isRetry = false,
                modelId = modelId
            )
        }
    }

    /// 文生视频错误回调
    private fun onTextToVideoError(
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        context: Context,
        apiError: ApiException
    ) {
        try {
            // Follows the same branching as onImageToVideoError: code 110402005 gives the limit
            // toast, while other codes and unparseable bodies give the network toast.
            val errorMessage = GsonProvider.gson.fromJson(apiError.errorBody, ErrorMessage::class.java)
            if (errorMessage.code == 110402005) {
                // 接口限制使用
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
                ToastType.ERROR
            )
        }

        viewModel.errorState.value = apiError
        loadingDialog.stateLiveData.postValue(
            LoadingDialogViewModel.Companion.State.VE_Server_Error
        )
    }

    /**
     * 错误回调：视频生成任务失败
     *
     * - 当提交视频生成任务时发生错误时，通过 loadingDialog 通知外部
     *
     * @param viewModel ViewModel
     * @param loadingDialog 加载对话框ViewModel
     * @param context 上下文对象
     * @param apiError API异常信息
     */
    private fun onVideoRequestError(
        viewModel: GenerateVideoViewModel,
        loadingDialog: LoadingDialogViewModel,
        context: Context,
        apiError: ApiException
    ) {
        try {
            // Follows the same rule as the other submission error handlers, and is used only by
            // submitConfyTextToVideo.
            val errorMessage = GsonProvider.gson.fromJson(apiError.errorBody, ErrorMessage::class.java)
            if (errorMessage.code == 110402005) {
                // 接口限制使用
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
                ToastType.ERROR
            )
        }

        viewModel.errorState.value = apiError
        loadingDialog.stateLiveData.postValue(
            LoadingDialogViewModel.Companion.State.VE_Server_Error
        )
    }


    /**
     * AI优化文本提示词（图生视频/文生视频）
     *
     * - 请求服务器，返回优化后的提示词
     * - 请求成功后，将结果保存到对应的 promptResult 状态
     * - 请求失败时，通过 ToastHelper 提示错误，并更新 loadingDialog 状态
     *
     * @param context 上下文对象
     * @param isImage 是否为图片（true=图生视频，false=文生视频）
     * @param prompt 原始提示文本
     * @param loadingDialog 加载对话框状态管理
     */
    suspend fun optimizePrompt(
        context: Context,
        isImage: Boolean,
        prompt: String,
        loadingDialog: LoadingDialogViewModel?
    ) {
        // 构建基础请求参数
        val textPram = TextBetterParm(pid = 8802)
        textPram.userPrompt = prompt

        // The body contains only pid and userPrompt; which result state gets written is decided
        // later in onOptimizeTextSuccess from isImage.
        val body = Gson().toJson(textPram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // 发起服务器请求
        request(this, { UploadVideoTaskCoroutine(context, body).run() }, onSuccess =  { jobData ->
            onOptimizeTextSuccess(isImage, this, prompt, loadingDialog, jobData)
        },{
            onOptimizeTextError(this, context, loadingDialog, isImage, it)
        })
    }

    /**
     * 错误回调：文本优化请求失败（图生视频/文生视频）
     *
     * @param viewModel ViewModel
     * @param context 上下文对象
     * @param loadingDialog 加载对话框ViewModel
     * @param isImage 是否为图片生成视频（true=图生视频）
     * @param apiError API异常信息
     */
    private fun onOptimizeTextError(
        viewModel: GenerateVideoViewModel,
        context: Context,
        loadingDialog: LoadingDialogViewModel?,
        isImage: Boolean,
        apiError: ApiException
    ) {
        try {
            val errorMessage = GsonProvider.gson.fromJson(apiError.errorBody, ErrorMessage::class.java)
            // This handler checks code 110402007, not the 110402005 used by the submission
            // handlers, before choosing the limit toast.
            if (errorMessage.code == 110402007) {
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
                ToastType.ERROR
            )
        }
        // The analytics event is logged on every optimisation failure, with Label1 telling image
        // and text flows apart and Label2 always "other".
        val bundle = Bundle().apply {
            putString("Label1", if (isImage) "image_to_video" else "text_to_video")
            putString("Label2", "other")
        }
        EventTracker.logEventWithBundle(context, "Description_Optimize_Unenforced", bundle)
        viewModel.errorState.value = apiError
        // Safe calls are used because loadingDialog is nullable in this signature, although
        // optimizePrompt always passes a non-null one.
        loadingDialog?.stateLiveData?.postValue(LoadingDialogViewModel.Companion.State.VE_Server_Error)
    }

    /**
     * 成功回调：文本优化任务请求成功（图生视频/文生视频）
     *
     * - 更新对应的 promptResult 状态
     * - 更新加载状态为成功
     *
     * @param isImage 是否为图片生成视频（true=图生视频）
     * @param viewModel ViewModel
     * @param prompt 原始提示文本
     * @param loadingDialog 加载对话框ViewModel
     * @param jobData 优化结果数据
     */
    private fun onOptimizeTextSuccess(
        isImage: Boolean,
        viewModel: GenerateVideoViewModel,
        prompt: String,
        loadingDialog: LoadingDialogViewModel?,
        jobData: TextToBetterResponse
    ) {
        if (isImage) {
            // If optimizePrompt is null, the state falls back to the user's own text; for example,
            // "a cat" with no optimised result stays "a cat".
            viewModel.imagePromptResult.value = jobData.optimizePrompt ?: prompt
        } else {
            viewModel.textPromptResult.value = jobData.optimizePrompt ?: prompt
        }
        // VE_File_VeDone is posted only on this success path; every failure path here posts
        // VE_Server_Error instead.
        loadingDialog?.stateLiveData?.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeDone)
    }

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
    ) : FlowCollector<ImageToVideoParm?> {
        // emit returns only after submitImageToVideo returns, so the upstream flow waits for each
        // submission.
        override suspend fun emit(value: ImageToVideoParm?) {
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
                                body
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
    ) : FlowCollector<ConfyUiImageToVideoPram?> {
        /**
         * As with the other collector, the flow waits until the submission returns.
         */
        override suspend fun emit(value: ConfyUiImageToVideoPram?) {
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
                                body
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
            body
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
