/*
 * Hosts the result page (ResultComposables) for one finished result. The intent carries the input
 * and result paths, the model type and the flags that PlayerHolder keeps: opened from the task
 * list, open on the save bars, made from a template, the template id, an image result and the
 * task's config. When only a job id is given, the config is read from that task in the task table.
 * The callers reach it as start, launch and Launcher.launch under their own argument names.
 */
package com.obvinix.ven.ui.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import com.obvinix.ven.room.ObviNixDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AiModelTypes
import unnamed.GsonProvider
import unnamed.LocalPlayerHolder
import unnamed.PlayerHolder
import unnamed.ResultComposables
import unnamed.launchFrom
import unnamed.withDefaultFlags

class ResutActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        /** The form the photo, watermark and text-to-video screens call. */
        fun start(
            context: Context,
            inputImage: String?,
            resultImage: String?,
            modelType: AiModelTypes,
            isVideo: Boolean = false,
            isPhoto: Boolean = false,
            isTemplate: Boolean = false,
            resultData: Any? = null,
            extensions: Boolean = false
        ) = Launcher.launch(context, inputImage, resultImage, modelType, isVideo, isPhoto, isTemplate, null, extensions,
            resultData?.let { it as? String ?: GsonProvider.gson.toJson(it) })

        /** The form the video enhancer and Nano Banana screens call; Nano Banana's jobId is its request's config. */
        fun launch(
            context: Context,
            videoPath: String?,
            resultPath: String?,
            modelType: AiModelTypes,
            fromTasks: Boolean = false,
            showSave: Boolean = false,
            isTemplate: Boolean = false,
            isFromNanoBanana: Boolean = false,
            jobId: String? = null
        ) = Launcher.launch(context, videoPath, resultPath, modelType, fromTasks, showSave, isTemplate,
            enableVipGuide = isFromNanoBanana, config = jobId)
    }

    object Launcher {
        fun launch(
            context: Context,
            videoPath: String?,
            resultVideoPath: String?,
            operationType: AiModelTypes,
            isShowBanner: Boolean = false,
            isShowNativeAd: Boolean = false,
            isShowInterstitialAd: Boolean = false,
            templateId: String? = null,
            enableVipGuide: Boolean = false,
            config: String? = null,
            taskId: String? = null
        ) {
            Intent(context, ResutActivity::class.java)
                .putExtra("videoPath", videoPath)
                .putExtra("resultPath", resultVideoPath)
                .putExtra("modelType", operationType.name)
                .putExtra("fromTasks", isShowBanner)
                .putExtra("showSave", isShowNativeAd)
                .putExtra("isTemplate", isShowInterstitialAd)
                .putExtra("templateId", templateId ?: "")
                .putExtra("isImage", enableVipGuide)
                .putExtra("config", config ?: "")
                .putExtra("taskId", taskId)
                .withDefaultFlags()
                .launchFrom(context)
        }

        /** The form the AI human demo calls: no template id, image flag or config. */
        fun launch(
            context: Context,
            videoPath: String?,
            resultVideoPath: String?,
            operationType: AiModelTypes,
            hasBottomView: Boolean,
            hQA: Boolean,
            isTemplate: Boolean
        ) = launch(context, videoPath, resultVideoPath, operationType, hasBottomView, hQA, isTemplate, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            val taskId = intent.getStringExtra("taskId")
            var config = intent.getStringExtra("config").orEmpty()
            if (config.isEmpty() && !taskId.isNullOrEmpty()) {
                config = withContext(Dispatchers.IO) {
                    ObviNixDataBase.getInstance(this@ResutActivity).taskDao().getAll()
                        .firstOrNull { it.jobId == taskId }?.config.orEmpty()
                }
            }
            val holder = PlayerHolder(
                intent.getStringExtra("videoPath"),
                intent.getStringExtra("resultPath"),
                AiModelTypes.valueOf(intent.getStringExtra("modelType") ?: AiModelTypes.BW_VE.name),
                null,
                intent.getBooleanExtra("fromTasks", false),
                intent.getBooleanExtra("showSave", false),
                intent.getBooleanExtra("isTemplate", false),
                intent.getStringExtra("templateId").orEmpty(),
                intent.getBooleanExtra("isImage", false),
                config
            )
            binding.composeView.setContent {
                CompositionLocalProvider(LocalPlayerHolder provides holder) {
                    ResultComposables.scaffoldContentLambda()
                }
            }
        }
    }
}
