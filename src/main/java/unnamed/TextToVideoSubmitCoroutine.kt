/*
 * Shows an insufficient-credits error toast, then records one process-or-create text-to-video
 * analytics event, choosing the reported model from the task's config string.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.generate.TextToVideoParm

/**
 * 积分不足提示，并上报文本生成视频事件
 */
suspend fun textToVideoSubmit(
    context: Context,
    tm: TaskModel,
) {
    ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
    
    // Analytics: 记录视频处理/创建事件
    val isTemplate = tm.config?.contains("work_flow") == true
    // Any config containing the text work_flow counts as a template task and always reports one
    // fixed model, skipping JSON parsing.
    if (isTemplate) {
        Analytics.track(
            context = context,
            source = AnalyticsEvent.Source.My,
            category = AnalyticsEvent.Category.FUNCTION,
            subFunction = SubFunction.Text2Video,
            action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
            videoModel = AnalyticsEvent.Model.SORA_2
        )
    } else {
        // A parse exception or a null result falls back to a fresh TextToVideoParm, so a missing
        // or malformed config still yields an event.
        val formData = try {
            GsonProvider.gson.fromJson(tm.config, TextToVideoParm::class.java) ?: TextToVideoParm()
        } catch (e: Exception) {
            TextToVideoParm()
        }
        
        // apiSite values 3 to 9 pick model constants, with 8 and 9 sharing one; any other value
        // uses the else branch.
        val model = when (formData.apiSite) {
            3 -> AnalyticsEvent.Model.KLING_2_1
            4 -> AnalyticsEvent.Model.SEEDANCE_1_0_LITE
            5 -> AnalyticsEvent.Model.SEEDANCE_1_0_PRO
            6 -> AnalyticsEvent.Model.HAILUO_02
            7 -> AnalyticsEvent.Model.SORA_2
            8, 9 -> AnalyticsEvent.Model.VEO_3_1
            else -> AnalyticsEvent.Model.PIXVERSE_5
        }
        
        Analytics.track(
            context = context,
            source = AnalyticsEvent.Source.My,
            category = AnalyticsEvent.Category.FUNCTION,
            subFunction = SubFunction.Text2Video,
            action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
            videoModel = model
        )
    }
}
