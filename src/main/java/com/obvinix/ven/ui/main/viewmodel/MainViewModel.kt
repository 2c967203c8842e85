/*
 * Keeps the main screen's state (task list, subscription data and upload progress) in step with
 * the backend through network requests made with request and getApiService. fetchTaskList fills
 * taskListState first. checkProcessingTasks then polls only the jobs still marked as processing
 * and hands the reply to updateTaskStates. updateTaskStates merges the reply into the list, logs
 * analytics events and shows toasts for finished or failed jobs. startPolling repeats the
 * subscription fetch and the status check every five seconds on a job held in pollJob, which
 * stopPolling and onCleared cancel. deleteTasks and fetchTaskList turn the callback-style request
 * into suspend functions that return true on success and false on error.
 */
package com.obvinix.ven.ui.main.viewmodel

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.generate.GenerateRetryConfig
import com.obvinix.ven.model.user.PushTokenPram
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import com.obvinix.ven.ui.main.model.TaskStatusPram
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiTaskTypes
import unnamed.EventTracker
import unnamed.GenerateVideoState
import unnamed.GsonProvider
import unnamed.PermissionType
import unnamed.StringResources
import unnamed.TaskCallbackManager
import unnamed.TaskProgressListener
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.VideoModelCatalog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil

class MainViewModel : BaseViewModel() {

    /**
     * 注册任务回调监听
     */
    fun startTaskCallbacks(context: Context){
        // Registration runs on the IO dispatcher, so the listener uses postValue rather than
        // setValue to hand progress to observers on the main thread.
        viewModelScope.launch (Dispatchers.IO) {
            TaskCallbackManager.registerCallback(context,object :TaskProgressListener{
                override fun onProgress(progress: Int) {
                    progressLiveData.postValue(progress)
                }
            })
        }
    }

    /**
     * Latest progress value reported by TaskCallbackManager; observers receive only the most
     * recent one.
     */
    val progressLiveData = MutableLiveData<@JvmSuppressWildcards Int>()
    /**
     * Holds the last subscription reply, or null after a failed fetch.
     */
    val subscriptionLiveData = MutableLiveData<@JvmSuppressWildcards UserSubData?>()
    /**
     * Stays null until fetchTaskList succeeds; checkProcessingTasks does nothing while it is null.
     */
    val taskListState = mutableStateOf<List<TaskModel>?>(null)
    fun taskList() = taskListState
    val isLoadingState = mutableStateOf(false)

    val isPollingState = mutableStateOf(false);// 轮询状态标志
    val pollingState get() = isPollingState

    // 删除指定任务
    suspend fun deleteTasks(context: Context,JobIds:List<String>) : Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch(Dispatchers.IO) {
            // Serialises the job ids into a JSON body sent together with the device id.
            val gson = Gson()
            val param = TaskStatusPram(JobIds)
            val str = gson.toJson(param)
            val body = str.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val deviceID  = DataHelper.getDeviceId(context)
            // The suspended caller resumes only from one of these two callbacks, with true for a
            // successful delete and false for an error.
            request(this@MainViewModel,{ getApiService().deleteTask(deviceID,body) },{
                Log.i("TAG", "MainViewModel|  删除指定任务：JobIds ——> $JobIds")
                continuation.resume(true)
            },{
                println(it.errorMessage)
                continuation.resume(false)
            })
        }
    }

    // 获取任务列表
    suspend fun fetchTaskList(context: Context):Boolean  = suspendCoroutine{ continuation ->
        DataHelper.getUser()?.let {
            // Runs only when a user is stored; otherwise the elvis branch resumes with false and
            // no request is made.
            viewModelScope.launch {
                request(this@MainViewModel, {
                    // A missing authorization token is sent as an empty string rather than
                    // skipping the call.
                    val authToken = it.authorizationToken ?: ""
                    val deviceId = DataHelper.getDeviceId(context)
                    getApiService().getTaskList(authToken,deviceId)
                }, {
                    Log.i("TAG", "MainViewModel|  获取任务列表 $it")
                    // Replaces the whole list with the server's copy, dropping any local changes.
                    taskListState.value = it
                    continuation .resume(true)
                }, {
                    println(it.errorMessage)
                    Log.i("TAG", "MainViewModel|  getTaskList failed : ${it.errorMessage}")
                    continuation .resume(false)
                })
            }
        } ?: continuation.resume(false)
    }

    // 检查处理中任务
    fun  checkProcessingTasks(context: Context) {
        // Takes a snapshot of the current list; later merges are applied to this snapshot.
        val tasks = taskListState.value ?: return
        // Status 2 marks a task as still processing, so statuses [1, 2, 2] give two job ids to
        // query.
        val processingJobIds = tasks.filter { it.status == 2 }.map { it.jobId }
        if (processingJobIds.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            val gson = Gson()
            val param = com.obvinix.ven.ui.main.model.TaskStatusPram(processingJobIds)
            val json = gson.toJson(param)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // With no stored user, or a user without a token, the coroutine ends without a
            // request.
            DataHelper.getUser()?.let { user ->
                val authToken = user.authorizationToken ?: return@launch
                request(this@MainViewModel, { getApiService().getTaskStatus(authToken,DataHelper.getDeviceId(context), requestBody) }, {
                    // The reply is merged into whatever taskListState holds when the reply
                    // arrives, falling back to the snapshot taken before the request.
                    updateTaskStates(taskListState.value ?: tasks, context, it)
                }, {
                    println(it.errorMessage)
                })
            }
        }
    }

    // 根据返回的任务状态更新任务列表
    private fun updateTaskStates(oldTasks: List<TaskModel>, context: Context, response: List<TaskModel>) {
        Log.i("TAG", "MainViewModel|  获取任务列表状态 $response")
        // Works on a mutable copy; the map is used only to test whether a job id is already known,
        // and with duplicate ids the last one wins.
        val model  =oldTasks.toMutableList()
        val taskMap = mutableMapOf<String, TaskModel>()
        for (item in model) {
            taskMap[item.jobId] = item
        }
        // Each returned task first triggers status-specific side effects and is then put into the
        // list.
        response.forEach { newTask ->
            // 处理状态变化

            if (taskMap[newTask.jobId]?.status != newTask.status) when (newTask.status) {
                // Status 0 is a failed job: logs Process_Result with "Failed_0" and shows the
                // failure toast; mediaType 2 is reported as "picture" and everything else as
                // "video".
                0 -> {
                    //增强失败
                    val processResultBundle = Bundle().apply {
                        putString("Label1", EventTracker.getEnhanceTypeName(VideoModelCatalog.parseModelType(newTask.taskName,newTask.templateId)))
                        putString("Label2", "Failed_0")
                        putString("Label7", if (newTask.mediaType==2) "picture" else "video")
                    }
                    EventTracker.logEventWithBundle(context,"Process_Result",processResultBundle)

                    ToastHelper.show(StringResources.ve_fail,context, ToastType.ERROR )

                }

                // Status 1 is a finished job, and the video model used for analytics is derived
                // from its config.
                1 -> { // 完成
                    // A config containing "work_flow" maps straight to SORA2; any other config is
                    // parsed as GenerateRetryConfig.
                    val videoModel =if (newTask.config?.contains("work_flow") == true){
                        GenerateVideoState.ModelType.SORA2
                    }else{
                        val generateRetryConfig: GenerateRetryConfig?
                                = runCatching { GsonProvider.getGson().fromJson(newTask.config, GenerateRetryConfig::class.java) }.getOrNull();
                        // apiSite picks the model; for example 10 gives PIXVER and an unlisted
                        // value such as 7 also falls back to PIXVER.
                        when(generateRetryConfig?.apiSite){
                            1,10-> GenerateVideoState.ModelType.PIXVER
                            3-> GenerateVideoState.ModelType.KELING
                            4-> GenerateVideoState.ModelType.HUOSHAN_LITE
                            5-> GenerateVideoState.ModelType.HUOSHAN_PRO
                            6-> GenerateVideoState.ModelType.HAILUO
                            else-> GenerateVideoState.ModelType.PIXVER
                        }
                    }
                    // The success event records the output size as "widthxheight", for example
                    // "1920x1080".
                    val processResultBundle = Bundle().apply {
                        putString("Label1", EventTracker.getEnhanceTypeName(VideoModelCatalog.parseModelType(newTask.taskName,newTask.templateId)))
                        putString("Label2", "Succeed")
                        putString("Label3", "")
                        putString("Label4","")
                        putString("Label5", "${newTask.targetWidth}x${newTask.targetHeight}")
                        // The video duration is rounded up before bucketing, so 12.3 becomes 13.
                        putString("Label6", EventTracker.getDelayRange(ceil(newTask.videoDuration).toInt()))
                        putString("Label7",  if (newTask.mediaType==2) "picture" else "video")
                        val taskType  = VideoModelCatalog.parseModelType(newTask.taskName,newTask.templateId)
                        // The model name and the template/custom label are added only for
                        // image-to-video and text-to-video tasks; a non-empty templateId counts as
                        // "template".
                        if ((taskType == AiTaskTypes.AiModelTypes.AI_ImageToVideo) || (taskType == AiTaskTypes.AiModelTypes.AI_TextToVideo) ){
                            putString("Label9",EventTracker.getVideoModelName(videoModel))
                            putString("Label10",if (newTask.templateId.isNotEmpty()) "template" else "custom")
                        }
                    }
                    EventTracker.logEventWithBundle(context,"Process_Result",processResultBundle)

                    // Second event with timing buckets for the file upload time stored for this
                    // job and for the server-side AI handling duration.
                    val processingTimeBundle = Bundle().apply {
                        putString("Label1", EventTracker.getEnhanceTypeName(VideoModelCatalog.parseModelType(newTask.taskName,newTask.templateId)))
                        putString("Label2", EventTracker.getDelayRange(DataHelper.getFileUploadTime(context,newTask.jobId).toInt()))
                        putString("Label3", EventTracker.getDelayRange(newTask.aiHandleDuration.toInt()))
                        val taskType  = VideoModelCatalog.parseModelType(newTask.taskName,newTask.templateId)
                        if ((taskType == AiTaskTypes.AiModelTypes.AI_ImageToVideo) || (taskType == AiTaskTypes.AiModelTypes.AI_TextToVideo) ){
                            putString("Label9",EventTracker.getVideoModelName(videoModel))
                            putString("Label10",if (newTask.templateId.isNotEmpty()) "template" else "custom")
                        }
                    }
                    EventTracker.logEventWithBundle(context,"Processing_Time",processingTimeBundle)
                    //第一次使用
                    when (VideoModelCatalog.parseModelType(newTask.taskName,newTask.templateId)){
                        //视频增强
                        AiTaskTypes.AiModelTypes.COLOR_VE,
                        AiTaskTypes.AiModelTypes.BW_VE,
                        AiTaskTypes.AiModelTypes.NIGHT_SENCE_VE,
                        AiTaskTypes.AiModelTypes.SENCE_VE,
                        AiTaskTypes.AiModelTypes.NEWORK_VIDEO_VE,
                        AiTaskTypes.AiModelTypes.MOIVE_VE,
                        AiTaskTypes.AiModelTypes.ANIMATION_VE,
                        AiTaskTypes.AiModelTypes.DIF_MOIVE_VE,
                        AiTaskTypes.AiModelTypes.K4_VE,
                        AiTaskTypes.AiModelTypes.FACE_VE,
                        AiTaskTypes.AiModelTypes.SPEED_VE -> EventTracker.logFirstOpenEvent(context, PermissionType.enhance)
                        //智能抠图
                        AiTaskTypes.AiModelTypes.AI_Cutout-> EventTracker.logFirstOpenEvent(context, PermissionType.cutout)
                        //元素擦除
                        AiTaskTypes.AiModelTypes.AI_Water_Remove-> EventTracker.logFirstOpenEvent(context, PermissionType.waterRemove)
                        //老照片修复
                        AiTaskTypes.AiModelTypes.Old_Photo_Restore-> EventTracker.logFirstOpenEvent(context, PermissionType.oldPhotoRestore)
                        //图片转视频
                        AiTaskTypes.AiModelTypes.AI_ImageToVideo-> EventTracker.logFirstOpenEvent(context, PermissionType.imageToVideo)
                        //图片增强
                        AiTaskTypes.AiModelTypes.AI_Photo_Enhancer-> EventTracker.logFirstOpenEvent(context, PermissionType.enhance)
                        //人像背景
                        AiTaskTypes.AiModelTypes.Ai_Human_Temple,
                        AiTaskTypes.AiModelTypes.Ai_Human_Custom-> EventTracker.logFirstOpenEvent(context, PermissionType.humanBackground)
                        //文字转视频
                        AiTaskTypes.AiModelTypes.AI_TextToVideo->EventTracker.logFirstOpenEvent(context, PermissionType.textToVideo)
                        // These task types log no first-use event; every type listed above logs
                        // one per permission category.
                        AiTaskTypes.AiModelTypes.Nano_Banana,
                        AiTaskTypes.AiModelTypes.Video_Edit,
                        AiTaskTypes.AiModelTypes.OTHER->{}

                    }
                }
                // Status 8 shows the irregularity toast; every other status is only merged, with
                // no event or toast.
                8 -> {
                    ToastHelper.show(StringResources.avatars_irregularity,context, ToastType.ERROR )

                }

                else -> {}
            }
            // 更新或添加任务
            if(taskMap.containsKey(newTask.jobId)){
                // A known job is replaced in place so it keeps its position, while an unknown job
                // is appended at the end.
                val index = model.indexOfFirst { it.jobId == newTask.jobId }
                if (index != -1) model[index] = newTask
            }else{
                model.add(newTask)
            }
        }

        // Assigning a new list object makes Compose observers of this state recompose.
        taskListState.value = model
    }

    /**
     * Does nothing when no user or token is stored, so subscriptionLiveData keeps its previous
     * value.
     */
    fun fetchSubscriptionData() {
        DataHelper.getUser()?.authorizationToken?.let { token ->
            viewModelScope.launch(Dispatchers.IO) {
                // 获取上下文（需要从Application获取）
                val context = ObviNixVikPeaApp.getInstance() ?: return@launch

                // The version, about and acv arguments are fixed values sent with every
                // subscription request.
                request(
                    viewModel = this@MainViewModel,
                    api = {
                        getApiService().getUserSubscription(
                            token,
                            DataHelper.getDeviceId(context),
                            8802,
                            "Face Enhance",
                            ""
                        )
                    },
                    onSuccess = { data ->
                        Log.i("TAG", "MainViewModel|  后台返回的订阅数据数据：$data")
                        subscriptionLiveData.postValue(data)
                        DataHelper.setUserSubData(data)
                    },
                    onError = {
                        subscriptionLiveData.postValue(null)
                        println(it.errorMessage)
                    }
                )
            }
        }
    }

    /**
     * Non-null from startPolling until stopPolling clears it.
     */
    private var pollJob: Job? = null

    /**
     * Reports whether a job reference is held, not whether that coroutine is still running.
     */
    fun isPollJobActive(): Boolean {
        return pollJob != null
    }

    /**
     * Converts the default locale's country code into the lang field, for example "HK" to "hk" and
     * then "tw", "EG" to "ar" and "IN" to "hi"; all other codes are sent lowercased as they are.
     */
    fun uploadPushToken(context: Context,pushtoken: String){
        viewModelScope.launch (Dispatchers.IO){
            var model = java.util.Locale.getDefault().country.lowercase()
            if (model=="hk"){
                model="tw"
            }

            if (model=="eg"){
                model="ar"
            }
            if (model=="in"){
                model="hi"
            }
            val param = PushTokenPram(dvid = DataHelper.getDeviceId(context), pushtoken = pushtoken, version = 8802, platform ="android", lang = model)
            val json = Gson().toJson(param)
            val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // The report is sent only when the stored user has a token, although the token itself
            // is not passed to reportPushInfo.
            DataHelper.getUser()?.let { user ->
                if (user.authorizationToken!=null){
                    request(this@MainViewModel, { getApiService().reportPushInfo(requestBody) }, {

                    }, {
                        println(it.errorMessage)
                    })
                }
            }
        }
    }

    /**
     * Each call overwrites pollJob, so a second call without stopPolling starts another loop and
     * only the newest one stays reachable for cancelling.
     */
    fun startPolling(context: Context) {
        pollJob = viewModelScope.launch(Dispatchers.Default) {
            while (isActive) {
                try {
                    // Both calls launch their own coroutines and return at once, so the try
                    // catches only failures while launching, and requests from slow rounds can
                    // overlap with later ones.
                    fetchSubscriptionData()
                    checkProcessingTasks(context)
                } catch (_: Exception) {}
                // The five-second wait is the gap between rounds of launches, not between
                // completed requests.
                delay(5000)
            }
        }
    }

    fun stopPolling() {
        // Cancelling ends the loop at its next delay or isActive check, and clearing the reference
        // makes isPollJobActive return false.
        pollJob?.cancel()
        pollJob = null
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the loop explicitly and drops the job reference when the ViewModel is cleared.
        stopPolling()
    }

    val resultLiveData = MutableLiveData<Int?>()
    val statusLiveData = MutableLiveData<Any?>()
}
