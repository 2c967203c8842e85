/*
 * Drives the AI human video workflow and the voice features around it. submitAiHumanTask and
 * submitGenerationJob send a generation request. startPolling then queries the job every five
 * seconds, moving loadingViewModel through its states and downloading the finished video into the
 * cache; that file's path lands in the state returned by getTtsInput. synthesizeSpeech,
 * cloneVoiceWithAudio and cloneVoiceFromRecording run VoiceCloneChain and send each parameter it
 * emits to the text-to-speech endpoint, reporting status codes through LiveData pairs. Results
 * leave through LiveData posted from background coroutines, and through Compose states such as the
 * server error and point-lack error.
 */
package com.obvinix.ven.ui.aihuman.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel.Companion.State as LoadingState
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.aihuman.NewAiHumanParm
import com.obvinix.ven.model.aihuman.TextToSpeechPram
import com.obvinix.ven.model.aihuman.VoiceListResponse
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.model.ve.VeResultParm
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.AiHumanChain
import com.obvinix.ven.network.upload.VoiceCloneChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiTaskTypes
import unnamed.AiUiState
import unnamed.Analytics
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.ApiClient
import unnamed.GsonHolder
import unnamed.HashUtils
import unnamed.StorageUtils
import unnamed.StringResources
import unnamed.TimeUtils
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.VideoInfoReader
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Work is launched in viewModelScope, so polling loops and downloads are cancelled when the
 * ViewModel is cleared.
 */
class AiHumanViewModel : BaseViewModel() {
    /**
     * Each LiveData carries a Pair whose Int is a status code and whose second value is the
     * payload.
     */
    private val _voiceListData = MutableLiveData<Pair<Int, Bundle?>>()
    private val _jobResultData = MutableLiveData<String?>()
    private val _speechResultData = MutableLiveData<String?>()
    private val _cloneResultData = MutableLiveData<String?>()
    private val _voiceListData2 = MutableLiveData<Pair<Int, VoiceListResponse?>>()
    private val _errorData = MutableLiveData<String?>()
    private val _progressData = MutableLiveData<Int?>()
    /** The origin path that came back with a voice-choice result. */
    val processState = MutableLiveData<String?>()
    /**
     * Holds the ApiException of a failed generation request and is observed through
     * getServerError.
     */
    private var _serverError = mutableStateOf<ApiException?>(null)
    /**
     * Becomes non-null only when the server's error body carries the point-lack code, and is
     * always written on the main thread.
     */
    private var _pointLackError = mutableStateOf<ApiException?>(null)
    /**
     * startPolling writes the local path of the finished video here, whether the file came from
     * the cache or a fresh download.
     */
    private var _ttsInput = mutableStateOf(value = "")
    private val _cloneStatusData = MutableLiveData<Pair<Int, Bundle?>>()
    /**
     * Text-to-speech outcomes as (status, url): 1 with a non-empty URL, 2 or 4 passed through from
     * the server, and 0 with an empty string for every failure.
     */
    private val _ttsResultData = MutableLiveData<Pair<Int, String>>()
    /**
     * Each UI state is paired with a read-only State view of the same object, so writes through
     * the mutable one are seen by observers of the view.
     */
    val submitUiState = mutableStateOf(AiUiState())
    val submitUiStateFlow: State<AiUiState> = submitUiState
    val cloneUiState = mutableStateOf(AiUiState())
    val cloneUiStateFlow: State<AiUiState> = cloneUiState
    val speechUiState = mutableStateOf(AiUiState())
    val speechUiStateFlow: State<AiUiState> = speechUiState
    val ttsUiState = mutableStateOf(AiUiState())
    val ttsUiStateFlow: State<AiUiState> = ttsUiState
    val voiceUiState = mutableStateOf(AiUiState())
    val voiceUiStateFlow: State<AiUiState> = voiceUiState

    /**
     * 提交数字人任务，收集上传链路产出的参数后发起生成请求
     */
    suspend fun submitAiHumanTask(
        context: Context,
        videoPath: String,
        audioPath: String,
        templateId: String,
        loadingViewModel: LoadingDialogViewModel,
        isByTemplate: Boolean,
        costPoints: Long,
        useTemplateId: Boolean,
        payPoint: Int,
        taskType: String = "ai_human"
    ) {
        // AiHumanChain emits upload parameters. Null emissions are skipped, and each non-null one
        // starts its own generation request and polling loop.
        AiHumanChain.handle(context, videoPath, audioPath, loadingViewModel).collect { parm ->
            if (parm != null) {
                parm.templateId = templateId
                // costPoints is narrowed with toInt, so a value beyond the Int range keeps only
                // its low 32 bits.
                parm.audioTag = costPoints.toInt()
                parm.pay_point = payPoint.takeIf { it > 0 }
                // config receives a JSON snapshot of parm taken before this assignment, so the
                // next line serializes parm with its own earlier fields nested as a string inside
                // config.
                parm.config = Gson().toJson(parm)
                val requestBody = Gson().toJson(parm).toRequestParam()
                loadingViewModel.loadingState.postValue(LoadingState.VE_File_VeStart)
                // If the response has no jobId, nothing further happens and the dialog stays at
                // VeStart.
                request({
                    val user = DataHelper.getUser()
                    getApiService().generateOmniHuman(
                        user?.authorizationToken.orEmpty(),
                        DataHelper.getDeviceId(context),
                        costPoints.toDouble(),
                        isByTemplate,
                        requestBody
                    )
                }, { res ->
                    val jobId = res.job_id
                    if (jobId != null) {
                        Analytics.d("数字人任务-》jobId: $jobId")
                        // The upload time is saved before polling because startPolling reads it
                        // back through getFileUploadTime for the Processing_Time event.
                        DataHelper.saveFileUploadTime(context, jobId)
                        startPolling(jobId, context, loadingViewModel, taskType, useTemplateId)
                    }
                }, { error ->
                    getServerError().value = error
                    // If the error body fails to parse, the exception is caught here and the code
                    // falls back to the same network toast below.
                    val result = runCatching {
                        val code = GsonHolder.get().fromJson(error.errorBody, ErrorMessage::class.java).code
                        // 110402000 表示点数不足
                        if (code == null || code != 110402000) {
                            ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
                        } else {
                            // The Compose state is written on the main thread; a fixed
                            // ApiException with code 100 tells observers that points ran out.
                            viewModelScope.launch(Dispatchers.Main) {
                                getPointLackError().value = ApiException("point lack", 100)
                            }
                        }
                    }
                    if (result.exceptionOrNull() != null) {
                        ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
                    }
                    // Runs for every failure, after either the toast or the point-lack signal.
                    loadingViewModel.loadingState.postValue(LoadingState.VE_Server_Error)
                })
            }
        }
    }

    /**
     * The custom job: the person's picture or video (imageUri) speaks the recorded, imported or
     * spoken audio (script, else audioUri); duration is the audio's length in seconds.
     */
    suspend fun submitTask(
        context: Context,
        imageUri: String,
        script: String,
        audioUri: String,
        loadingDialog: LoadingDialogViewModel,
        showProgress: Boolean,
        duration: Long,
        hasAudio: Boolean,
        recordingTime: Int
    ) = submitAiHumanTask(
        context, imageUri, script.ifEmpty { audioUri }, "", loadingDialog,
        DataHelper.vipData == true, duration, false, 0
    )

    /**
     * Loops on a Default-dispatcher coroutine, sending getTaskStatus for the single jobId and
     * reacting to the first result's status. The loop ends through cancel() on status 1, 0, 8 or
     * any other unlisted status. Statuses 2 and 4 and request failures keep it polling.
     */
    private fun startPolling(
        jobId: String,
        context: Context,
        loadingViewModel: LoadingDialogViewModel,
        taskType: String,
        useTemplateId: Boolean
    ) {
        Analytics.d("VE Start polling $jobId")
        viewModelScope.launch(Dispatchers.Default) {
            // 每5秒查询一次任务状态，直到任务结束
            while (true) {
                Analytics.d("测试 $jobId")
                // The status body wraps the id in a one-element list, and only the first returned
                // entry is examined.
                val parm = VeResultParm(arrayListOf(jobId))
                val jsonString = Gson().toJson(parm)
                val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                request({
                    val user = DataHelper.getUser()
                    getApiService().getTaskStatus(user?.authorizationToken.orEmpty(), DataHelper.getDeviceId(context), requestBody)
                }, {
                    val result = it.firstOrNull()
                    if (result != null) {
                        when (result.status) {
                            // Status 2 keeps the dialog in its progress state while polling
                            // continues.
                            2 -> {
                                loadingViewModel.loadingState.postValue(LoadingState.VE_File_VeProgress)
                            }

                            1 -> {
                                loadingViewModel.loadingState.postValue(LoadingState.VE_File_VeDone)
                                val httpDownloadService = ApiClient.getInstance().newRequest("https://api.example", false)
                                val extension = FileUtils.getFileExtension(result.resUrl)
                                // The cache name is the md5 of the result URL plus its extension,
                                // so repeated results with the same URL map to one file; a .mp4
                                // URL becomes <md5>.mp4.
                                val fileName =
                                    HashUtils.md5(result.resUrl) + "." + extension
                                val finalPath =
                                    StorageUtils.getCachePath() + "/cache_video/ResultRes/" + fileName
                                FileUtils.createOrExistsDir(File(finalPath).parentFile)
                                // A non-empty cached file is reused without downloading, and in
                                // that branch no success analytics are logged.
                                if (FileUtils.isFileExists(finalPath) && FileUtils.getFileLength(finalPath) > 0L) {
                                    getTtsInput().value = finalPath
                                } else {
                                    // The download runs in a separate child of viewModelScope
                                    // rather than of the polling job, so the cancel() below ends
                                    // polling without cancelling the download.
                                    viewModelScope.launch(Dispatchers.Default) {
                                        val downloadedPath = ApiClient.getInstance().download(httpDownloadService, result.resUrl, finalPath)
                                        withContext(Dispatchers.Main) {
                                            // An empty returned path marks a failed download and
                                            // switches the dialog to the network error state.
                                            if (downloadedPath != "") {
                                                getTtsInput().value = downloadedPath
                                            } else {
                                                loadingViewModel.loadingState.value = LoadingState.VE_NET_WORK_Error
                                            }
                                        }
                                        if (downloadedPath == "") return@launch
                                        val videoInfo = VideoInfoReader.read(downloadedPath)
                                        // Retries started from the task list are reported as
                                        // Retry_Results, fresh tasks as Process_Result.
                                        val eventName = if (taskType == "task_list") "Retry_Results" else "Process_Result"
                                        EventTracker.run {
                                            logEventWithBundle(context, eventName, Bundle().apply {
                                                putString("Label1", getEnhanceTypeName(if (useTemplateId) AiTaskTypes.Type.Ai_Human_Temple else AiTaskTypes.Type.Ai_Human_Custom))
                                                putString("Label2", "Succeed")
                                                // File length in bytes divided by 1048576 gives
                                                // whole mebibytes; 3,670,016 bytes becomes 3 before
                                                // getFileSizeRange buckets it.
                                                putString("Label3", getFileSizeRange(FileUtils.getFileLength(downloadedPath) / 1048576))
                                                putString("Label4", FileUtils.getFileExtension(downloadedPath))
                                                putString("Label5", "${videoInfo?.width}x${videoInfo?.height}")
                                                // Missing video info falls back to 0 for duration
                                                // and fps.
                                                putString("Label6", getDurationRange(videoInfo?.duration?.toInt() ?: 0))
                                                putString("Label7", getFpsRange(videoInfo?.fps?.toInt() ?: 0))
                                                putString("Label8", "video")
                                            })
                                            logEventWithBundle(context, "Processing_Time", Bundle().apply {
                                                putString("Label1", getEnhanceTypeName(if (useTemplateId) AiTaskTypes.Type.Ai_Human_Temple else AiTaskTypes.Type.Ai_Human_Custom))
                                                // Label2 buckets the value stored by
                                                // saveFileUploadTime at submission, and Label3
                                                // buckets the server's reported AI handling
                                                // duration.
                                                putString("Label2", getDurationRange(DataHelper.getFileUploadTime(context, jobId).toInt()))
                                                putString("Label3", getDurationRange(result.aiHandleDuration.toInt()))
                                            })
                                            setTimeCode(context, AppConfig.getDiscountTime())
                                        }
                                    }
                                }
                                // Cancelling the polling scope makes the next delay throw, so the
                                // loop stops after this pass.
                                cancel()
                            }

                            // Statuses 0 and 8 both end polling as failures; only 8 shows the NSFW
                            // error.
                            0, 8 -> {
                                if (result.status == 8) {
                                    loadingViewModel.loadingState.postValue(LoadingState.NSFW_Error)
                                } else {
                                    loadingViewModel.loadingState.postValue(LoadingState.VE_File_VeFail)
                                }
                                Analytics.d("VE ERROR $jobId")
                                // The logging after cancel() still runs, because cancellation only
                                // takes effect at the next suspension point.
                                cancel()
                                val eventName = if (taskType == "task_list") "Retry_Results" else "Process_Result"
                                EventTracker.run {
                                    logEventWithBundle(context, eventName, Bundle().apply {
                                        putString("Label1", getEnhanceTypeName(if (useTemplateId) AiTaskTypes.Type.Ai_Human_Temple else AiTaskTypes.Type.Ai_Human_Custom))
                                        putString("Label2", "Failed_${result.status}")
                                        putString("Label8", "video")
                                    })
                                }
                            }

                            // Status 4 posts nothing, and polling continues.
                            4 -> {
                            }

                            else -> {
                                loadingViewModel.loadingState.postValue(LoadingState.VE_File_VeFail)
                                cancel()
                                val eventName = if (taskType == "task_list") "Retry_Results" else "Process_Result"
                                EventTracker.run {
                                    logEventWithBundle(context, eventName, Bundle().apply {
                                        putString("Label1", getEnhanceTypeName(if (useTemplateId) AiTaskTypes.Type.Ai_Human_Temple else AiTaskTypes.Type.Ai_Human_Custom))
                                        putString("Label2", "Failed_${result.status}")
                                        putString("Label8", "video")
                                    })
                                }}
                        }

                    }
                }, {
                    // A failed status request only updates the dialog; the loop still waits and
                    // tries again.
                    loadingViewModel.loadingState.postValue(LoadingState.VE_Server_Error)
                })
                // Five seconds pass between queries, and cancellation from the branches above
                // surfaces here.
                delay(5000)
            }
        }
    }

    /**
     * These getters return the mutable holders themselves, so callers can write to them as well as
     * observe them.
     */
    fun getVoiceListData(): MutableLiveData<Pair<Int, Bundle?>> = _voiceListData

    val errorData: MutableLiveData<String?> get() = _errorData

    val jobResultData: MutableLiveData<String?> get() = _jobResultData

    val cloneStatusData: MutableLiveData<Pair<Int, Bundle?>> get() = _cloneStatusData

    fun getServerError(): MutableState<ApiException?> = _serverError

    fun getVoiceListData2(): MutableLiveData<Pair<Int, VoiceListResponse?>> =
        _voiceListData2

    val cloneResultData: MutableLiveData<String?> get() = _cloneResultData

    val speechResultData: MutableLiveData<String?> get() = _speechResultData

    fun getPointLackError(): MutableState<ApiException?> = _pointLackError

    val progressData: MutableLiveData<Int?> get() = _progressData

    fun getTtsResultData(): MutableLiveData<Pair<Int, String>> = _ttsResultData

    fun getTtsInput(): MutableState<String> = _ttsInput


    /**
     * Wraps the callback-style request in a suspending call that resumes with the voice list or
     * throws an IOException carrying the error body.
     */
    suspend fun fetchVoiceList(
        type: Int,
        favorite: Int,
        cur: Int,
        limit: Int
    ): VoiceListResponse = suspendCancellableCoroutine { cont ->
        request({
            getApiService().fetchSharedVoices(
                type,
                limit,
                favorite,
                cur
            )
        }, {
            cont.resume(it)
        }, {
            println(it.errorBody)
            cont.resumeWithException(IOException("网络请求失败: ${it.errorBody}"))
        })
    }

    /**
     * Every JSON body in this class is sent as UTF-8 application/json, either through this helper
     * or the identical inline call in startPolling.
     */
    private fun String.toRequestParam(): RequestBody {
        return this.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * 描述：合成音频
     * @param speek 利用文字合成音频的文字内容
     */
    fun synthesizeSpeech(context: Context, voiceId: String?, speek: String) {
        // VoiceCloneChain receives the voice id and text with true and no name or file path. Each
        // parameter it emits is submitted in turn.
        viewModelScope.launch(Dispatchers.Default) {
            VoiceCloneChain.handle(context, voiceId, speek, true, null, null).collect {
                submitSpeechPram(context, it)
            }
        }
    }

    /**
     * Maps the server status onto _ttsResultData. Status 1 with a URL posts (1, url); status 1
     * with an empty URL posts (0, ""); status 3 posts (0, ""). A null parameter (the chain found no
     * network or its upload failed) posts (0, "") too.
     */
    private suspend fun submitSpeechPram(
        context: Context,
        speechParm: TextToSpeechPram?
    ) {
        if (speechParm == null) _ttsResultData.postValue(Pair(0, ""))
        speechParm?.run {
            val requestBody = Gson().toJson(this).toRequestParam()
                request({
                    getApiService().textToSpeech(
                        DataHelper.getUser()?.authorizationToken.orEmpty(),
                        DataHelper.getDeviceId(context),
                        requestBody
                    )
                }, { res ->
                    when (res.status) {
                        1 -> {
                            if (res.resUrl != "") {
                                _ttsResultData.postValue(
                                    Pair(1, res.resUrl)
                                )
                            } else {
                                _ttsResultData.postValue(Pair(0, ""))
                            }
                        }

                        2 -> {
                            _ttsResultData.postValue(
                                Pair(2, "")
                            )

                        }

                        4 -> {
                            _ttsResultData.postValue(
                                Pair(4, "")
                            )
                        }

                        else ->
                            _ttsResultData.postValue(
                                Pair(0, "")
                            )

                    }
                }, {
                    _ttsResultData.postValue(
                        Pair(0, "")
                    )
                })

        }
    }

    /**
     * 描述：音色克隆
     */
    fun cloneVoiceWithAudio(
        context: Context,
        speek: String,
        name: String?,
        filePath: String?
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // This call passes no voice id, false, and the name and file path. Results reach the
            // same _ttsResultData as synthesizeSpeech.
            VoiceCloneChain.handle(context, null, speek, false, name, filePath).collect {
                submitVoicePram(context, it)
            }
        }
    }

    /**
     * Uses the same status mapping as submitSpeechPram, a null parameter included.
     */
    private suspend fun submitVoicePram(
        context: Context,
        item: TextToSpeechPram?
    ) {
        if (item == null) _ttsResultData.postValue(Pair(0, ""))
        item?.run {
            val requestBody = Gson().toJson(this).toRequestParam()
            request({
                getApiService().textToSpeech(
                    DataHelper.getUser()?.authorizationToken.orEmpty(),
                    DataHelper.getDeviceId(context),
                    requestBody
                )
            }, { res ->
                when (res.status) {
                    1 -> {
                        if (res.resUrl != "") {
                            _ttsResultData.postValue(Pair(1, res.resUrl))
                        } else {
                            _ttsResultData.postValue(Pair(0, ""))
                        }
                    }

                    2 -> {
                        _ttsResultData.postValue(Pair(2, ""))
                    }

                    4 -> {
                        _ttsResultData.postValue(
                            Pair(4, "")
                        )
                    }

                    else -> {
                        _ttsResultData.postValue(Pair(0, ""))
                    }
                }
            }, { _ttsResultData.postValue(Pair(0, "")) })
        }
    }

    // 音色克隆：上传后生成克隆音色并下载试听音频
    fun cloneVoiceFromRecording(
        context: Context,
        filePath: String?,
        speek: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The file path is passed where synthesizeSpeech passes the voice id, and results go
            // to _cloneStatusData instead of _ttsResultData.
            VoiceCloneChain.handle(context, filePath, speek, true, null, null).collect {
                submitVoiceSamplePram(context, it)
            }
        }
    }

    /**
     * 提交任务
     */
    suspend fun submitGenerationJob(
        context: Context,
        newAiHumanParm: String,
        loadingViewModel: LoadingDialogViewModel,
        isByTemplate: Boolean,
        costPoints: Long,
        taskType: String,
    ) {
        // Any exception while parsing or building the request is swallowed, and the loading state
        // is left untouched.
        runCatching {
            // The JSON string is parsed and then serialized again, so fields not present in
            // NewAiHumanParm are dropped from the request.
            val parm = GsonHolder.get().fromJson(newAiHumanParm, NewAiHumanParm::class.java)
            val requestBody = Gson().toJson(parm).toRequestParam()
            loadingViewModel.loadingState.postValue(LoadingState.VE_File_VeStart)
            request({
                val user = DataHelper.getUser()
                getApiService().generateOmniHuman(
                    user?.authorizationToken.orEmpty(),
                    DataHelper.getDeviceId(context),
                    costPoints.toDouble(),
                    isByTemplate,
                    requestBody
                )
            }, { res ->
                val jobId = res.job_id
                if (jobId != null) {
                    Analytics.d("数字人任务-》jobId: $jobId")
                    DataHelper.saveFileUploadTime(context, jobId)
                    // A non-empty templateId in the parsed parameter selects the template variant
                    // for analytics; the safe call covers fromJson returning null.
                    val useTemplateId = !parm?.templateId.isNullOrEmpty()
                    startPolling(jobId, context, loadingViewModel, taskType, useTemplateId)
                }
            }, { error ->
                _serverError.value = error
                loadingViewModel.loadingState.postValue(LoadingState.VE_Server_Error)
            })
        }
    }

    private suspend fun submitVoiceSamplePram(
        context: Context,
        parm: TextToSpeechPram?
    ) {
        // A null parameter (the chain found no network or the sample's upload failed) fails as a
        // failed request does.
        if (parm == null) {
            ToastHelper.show(StringResources.avatars_cloningfailure, context, ToastType.ERROR)
            _cloneStatusData.postValue(Pair(0, null))
        }
        parm?.run {
            // voiceClone is forced on before serialization, whatever the chain emitted.
            this.voiceClone = true
            val requestBody = Gson().toJson(this).toRequestParam()
            request({
                getApiService().textToSpeech(
                    DataHelper.getUser()?.authorizationToken.orEmpty(),
                    DataHelper.getDeviceId(context),
                    requestBody
                )
            }, { res ->
                when (res.status) {
                    1 -> {
                        val audioDir = File(StorageUtils.getCachePath(), "cache_audio")
                        audioDir.mkdirs()
                        // The file name comes from TimeUtils.makeAudioFileName, so the cache check
                        // below only hits if a file with that name already exists.
                        val audioFile = File(audioDir, TimeUtils.makeAudioFileName())
                        val finalPath = audioFile.absolutePath
                        val httpDownloadService = ApiClient.getInstance().newRequest("https://api.example", false)
                        if (FileUtils.isFileExists(finalPath) && FileUtils.getFileLength(finalPath) > 0L) {
                            // Observers read the keys audioPath, voiceId and jobId from the
                            // bundle.
                            _cloneStatusData.postValue(Pair(1, Bundle().apply {
                                putString("audioPath", finalPath)
                                putString("voiceId", res.voiceId)
                                putString("jobId", res.jobId)
                            }))
                        } else {
                            // The download runs in its own coroutine. It posts status 1 with the
                            // bundle on success, or shows a toast and posts (0, null) when the
                            // returned path is empty.
                            viewModelScope.launch(Dispatchers.Default) {
                                val downloadedPath = ApiClient.getInstance().download(httpDownloadService, res.resUrl, finalPath)
                                withContext(Dispatchers.Main) {
                                    if (downloadedPath != "") {
                                        _cloneStatusData.postValue(Pair(1, Bundle().apply {
                                            putString("audioPath", downloadedPath)
                                            putString("voiceId", res.voiceId)
                                            putString("jobId", res.jobId)
                                        }))
                                    } else {
                                        ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
                                        _cloneStatusData.postValue(Pair(0, null))
                                    }
                                }
                            }
                        }
                    }

                    // Statuses 2 and 4 are passed through without a bundle.
                    2 -> {
                        _cloneStatusData.postValue(Pair(2, null))
                    }

                    4 -> {
                        _cloneStatusData.postValue(Pair(4, null))
                    }


                    else -> {
                        // Any other status, like a request failure below, shows a cloning-failure
                        // toast and posts (0, null).
                        ToastHelper.show(StringResources.avatars_cloningfailure, context, ToastType.ERROR)
                        _cloneStatusData.postValue(Pair(0, null))

                    }
                }
            }, {
                ToastHelper.show(StringResources.avatars_cloningfailure, context, ToastType.ERROR)
                _cloneStatusData.postValue(Pair(0, null))
            })
        }
    }

}

/**
 * The template job: the user's photo (filePath) takes the template video's motion and sound
 * (oriUrl); totalFileTime is the template's length in seconds. An extension, because its
 * parameters have the custom job's types under other names.
 */
suspend fun AiHumanViewModel.submitTask(
    activity: Context,
    filePath: String,
    oriUrl: String,
    sgNumberParamList: String,
    model: LoadingDialogViewModel,
    fileIsVideo: Boolean,
    totalFileTime: Long,
    isTemplate: Boolean,
    templateId: Int
) = submitAiHumanTask(
    activity, filePath, oriUrl, templateId.toString(), model,
    DataHelper.vipData == true, totalFileTime, isTemplate, 0
)
