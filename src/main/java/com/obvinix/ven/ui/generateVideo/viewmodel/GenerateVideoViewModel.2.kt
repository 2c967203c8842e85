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
 * later.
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
        isImage : Boolean ,
        imageUrl : String,
        prompt: String,
        loadingDialog: LoadingDialogViewModel,
        duration: Int,
        resolution: String,
        modelId: Int,
        aspectRatio:String,
        style: String,
        source: String,
        templateId: String? = null,
        restemplateId: String? = null,
        watermarkTag: String = "re_water",
        soundEnabled: Boolean,
        thumbnailUrl: String,
        imageCount: Int = 1
    ) {
        // The prompt is forwarded only for multi-image jobs on models 1, 4, 8 or 9; for example,
        // modelId 4 with imageCount 2 sends the prompt, while modelId 3 with imageCount 3, or
        // modelId 1 with imageCount 1, sends "".
        val promptToUse = when {
            modelId == 4 && imageCount > 1 -> prompt  // 多图时传入 prompt
            (modelId == 1 || modelId == 8 || modelId == 9) && imageCount > 1 -> prompt  // 多图时传入 prompt
            else -> ""  // 其他情况传空字符串
        }
        // The selected prompt goes to ImageToVideoChain.handle together with the image, and the
        // collector below receives what that call emits; the collector carries every generation
        // setting plus this view model and the dialog, so it can continue the task with them.
        val uerPram = ImageToVideoChain.handle(context ,imageUrl,promptToUse, loadingDialog)
        val collector = ImageToVideoCollector(
            modelId, style, resolution, duration, aspectRatio, source,
            soundEnabled, thumbnailUrl, templateId, restemplateId, viewModel = this,
            loadingDialog = loadingDialog, context = context, isImage = isImage, watermarkTag = watermarkTag)
        uerPram.collect(collector)
    }

    /**
     * 1、上传文件（图片）
     */
    suspend fun submitWatermarkFreeTask(
        context: Context,
        isImage: Boolean,
        imageUrl: String,
        loadingDialog: LoadingDialogViewModel,
        duration: Int,
        resolution: String,
        modelId: Int,
        aspectRatio: String,
        watermarkTag: String = "re_water",
        source: String
    ) {
        // 准备参数
        val uerPram = ImageToVideoChain.handleConfui(context, imageUrl, loadingDialog)
        // Unlike submitVideoTask, this collector gets no prompt, style, sound, thumbnail or
        // template settings, only size, duration, model and watermark settings.
        val collector = ConfyUiVideoCollector(
            aspectRatio = aspectRatio,
            duration = duration,
            source = source,
            resolution = resolution,
            viewModel = this,
            loadingDialog = loadingDialog,
            isImage = isImage,
            watermarkTag = watermarkTag,
            context = context,
            modelId = modelId
        )
        uerPram.collect(collector)
    }

    fun generateImageToVideo(context: Context, isWatermark : Boolean, config: String, loadingDialog: LoadingDialogViewModel, source: String, watermarkTag : String?) {
        // requestConfig is replaced before the string is parsed, so it changes even if fromJson
        // then throws on a malformed config.
        requestConfig = config
        val c = GsonProvider.gson.fromJson(config, ConfyUiImageToVideoPram::class.java)
        // The raw config text is copied into the parsed object's config field, so the body sent
        // carries both the parsed fields and the original string.
        c.config = config
        val string = Gson().toJson(c).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // The dialog is switched to its start state before the request; postValue lets this run
        // from any thread.
        loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
        // SubmitWatermarkRemovalTask sends the body; on success the watermarkTag is passed on so
        // that a null tag can mark the polling as a retry.
        request(this,SubmitWatermarkRemovalTask(context, isWatermark,string), onSuccess =  { jobData ->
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
            val string = GsonProvider.gson.toJson(config).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)
            // The parsed config object is captured so that the success callback can read its
            // apiSite and choose the polling model.
            request(this,SubmitVideoTaskCoroutine(context, isWatermark,string), onSuccess =  { jobData ->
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
        style: String,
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

        val string = Gson().toJson(textPram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

        // On success, onTextToVideoJobCreated starts polling with the caller's modelId; on
        // failure, the generic toast or the limit toast is shown.
        request(this,FetchVideoTaskCoroutine(context, isWatermark, string), onSuccess =  { jobData ->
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
        // text copied into config, and the nodes built above are not part of the body.
        val body = if (useConfig) {
            val h = GsonProvider.gson.fromJson(config, ConfyUiImageToVideoPram::class.java)
            h.config = config
            Gson().toJson(h).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } else {
            Gson().toJson(pram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }

        loadingDialog.stateLiveData.postValue(LoadingDialogViewModel.Companion.State.VE_File_VeStart)

        // Success reuses the text-to-video handler, so the caller's modelId picks the polling
        // model; for example, 7 selects SORA2.
        request(this,FetchVideoResultCoroutine(context, isWatermark, body), onSuccess =  { jobData ->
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
        loadingDialog: LoadingDialogViewModel
    ) {
        // 构建基础请求参数
        val textPram = TextBetterParm(pid = 8802)
        textPram.userPrompt = prompt

        // The body contains only pid and userPrompt; which result state gets written is decided
        // later in onOptimizeTextSuccess from isImage.
        val string = Gson().toJson(textPram).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // 发起服务器请求
        request(this,UploadVideoTaskCoroutine(context, string), onSuccess =  { jobData ->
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
}
