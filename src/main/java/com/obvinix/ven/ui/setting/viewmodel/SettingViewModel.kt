/*
 * Sends a user feedback ticket and then its supporting logs to remote services from a view model.
 * submitFeedback posts a JSON ticket, and only when that request succeeds does it call
 * uploadFeedbackLog, so its suspended caller gets the upload's Boolean result. uploadFeedbackLog
 * runs the feedback chain on the IO dispatcher, gathers an analytics id plus whichever crash and
 * image logs exist, zips them and posts the archive as multipart form data. Both methods turn
 * callback-style request calls into suspend functions with suspendCoroutine, and they resume with
 * false on failure.
 */
package com.obvinix.ven.ui.setting.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getCmsLogService
import com.obvinix.ven.network.getFeedbackService
import com.obvinix.ven.network.request
import com.obvinix.ven.network.upload.FeedBackChain
import com.obvinix.ven.ui.setting.model.FeedbackPram
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.Analytics
import unnamed.AppConstants
import unnamed.LogZipper

class SettingViewModel : BaseViewModel() {


    /**
     * 获取图片日志路径
     * @return 图片日志文件路径，如果日志文件不存在则返回空
     */
    fun getImageLogPath(): String? {
        // The file is resolved in the shared log directory. A missing file yields null, so callers
        // skip it instead of passing a nonexistent path to the zipper.
        val imageLogFile = File(AppConstants.getLogDirectory(), "imagelog.txt")
        return if (imageLogFile.exists()) {
            imageLogFile.absolutePath
        } else {
            null
        }
    }

    /**
     * 获取崩溃日志路径
     * @return 崩溃日志文件路径，如果日志文件不存在则返回空
     */
    fun getCrashLogPath(): String? {
        // This uses the same existence check as the image log, so only a crash log that was
        // actually written gets attached.
        val crashLogFile = File(AppConstants.getLogDirectory(), "crash.txt")
        return if (crashLogFile.exists()) {
            crashLogFile.absolutePath
        } else {
            null
        }
    }
    /**
     * 提交反馈，成功后上传日志
     */
    suspend fun submitFeedback(
        feedbackType: String,
        email: String,
        description: String,
        logFiles: List<String>,
        localPath: List<String>
    ): Boolean = suspendCoroutine {continuation->
        viewModelScope.launch {
            // The ticket sends the version with a V prefix, so a version name of 2.1.0 is sent as
            // V2.1.0. The log upload later sends the bare name.
            val param = FeedbackPram(
                productId = "8802",
                feedbackType = feedbackType,
                userEmail = email,
                description = description,
                version = "V" + AppUtils.getAppVersionName(),
                device = "Android",
            )
            val json = Gson().toJson(param)
            val requestBody = json.toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )

            // The success callback does not resume directly. It launches the log upload and
            // resumes with that result, so submitFeedback returns true only when both the ticket
            // and the logs succeed.
            request(this@SettingViewModel, {
                getFeedbackService().submitTicketFeedback(requestBody)
            }, { it ->
                viewModelScope.launch {
                    val version = AppUtils.getAppVersionName()
                    val uploadSuccess = uploadFeedbackLog(email, version, logFiles,localPath)
                    continuation.resume(uploadSuccess)
                }

            }, {
                // A failed ticket request resumes with false and skips the log upload entirely.
                continuation.resume(false)
                println(it.errorMessage)
            })

        }
    }

    /**
     * 上传反馈日志
     */
    suspend fun uploadFeedbackLog(
        email: String,
        version: String,
        logFiles:List<String>,
        localPath: List<String>
    ): Boolean = suspendCoroutine {continuation->
        viewModelScope.launch(Dispatchers.IO) {
            val app = ObviNixVikPeaApp.getInstance()!!
            // Only the first local path is passed on as the video file, and an empty list gives
            // null.
            val videoFilePath = localPath.getOrNull(0)
            val loadingDialogViewModel = LoadingDialogViewModel()
            // Each value the chain emits triggers one zip-and-upload pass in the block below.
            FeedBackChain.handle(app, logFiles, videoFilePath, loadingDialogViewModel)
                .collect {
                    val params = mutableMapOf<String, Any>(
                        "product_id" to 8802,
                        "version" to version,
                        "useremail" to email
                    )
                    val analyticsId = Analytics.currentId()
                    val filePaths = mutableListOf<String>()
                    // The analytics id goes into the same list as the log file paths handed to the
                    // zipper.
                    analyticsId?.let { id ->
                        filePaths.add(id)
                    }

                    delay(200)
                    // 添加日志文件路径
                    getCrashLogPath()?.let { path ->
                        filePaths.add(path)
                    }
                    getImageLogPath()?.let { path ->
                        filePaths.add(path)
                    }
                    // This is plain string concatenation, so the directory string must end with a
                    // separator for log.zip to be created inside it.
                    val zipPath = AppConstants.getLogDirectory() + "log.zip"

                    // Only a successful zip leads to the upload. Otherwise the caller receives
                    // false.
                    if(LogZipper.zip(filePaths, zipPath)) {
                        val zipFile = File(zipPath)
                        val requestBody = zipFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())

                        // 使用MultipartBody.Builder构建器
                        val builder = MultipartBody.Builder().apply {
                            // Every param becomes a text form field, so product_id is sent as the
                            // string 8802 rather than a number.
                            params.forEach { (k, v) -> addFormDataPart(k, v.toString()) }
                            addFormDataPart("file", zipFile.name, requestBody)
                        }

                        // 上下文检查
                        val context = Utils.getApp()
                        if (context?.resources == null) {
                            return@collect // 应用上下文异常直接返回
                        }

                        // Only the built multipart parts are passed to the service. Its success
                        // callback resumes with true and its error callback resumes with false.
                        request(
                            viewModel = this@SettingViewModel,
                            { getCmsLogService().uploadTicketFiles(builder.build().parts) },
                            {
                                continuation.resume(true)
                            }, {
                                continuation.resume(false)
                            })
                    } else {
                        continuation.resume(false)
                        Log.e("sendFeeBackLog", "sendFeeBackLog Fail");
                    }

                }
        }
    }


}
