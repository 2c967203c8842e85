/*
 * Shows the not-enough-credits toast, then records an Image2Video process-or-create event whose
 * entry type and AI model come from the task's JSON config. Configs containing work_flow are
 * parsed as ConfyUiImageToVideoPram and always report SORA_2. Other configs are parsed as
 * ImageToVideoParm, and their apiSite picks the model.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.ImageToVideoParm

class ImageToVideoLauncher(
  private val context: Context,
  private val task: TaskModel
) {

  suspend fun run() {
    ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
    // A null config fails this check and takes the ImageToVideoParm path.
    if (task.config?.contains("work_flow") == true) {
      // Any parse exception or null result yields a default params object, so the event is still
      // sent.
      val pram = try {
        GsonProvider.get().fromJson(task.config, ConfyUiImageToVideoPram::class.java) ?: ConfyUiImageToVideoPram()
      } catch (e: Exception) {
        ConfyUiImageToVideoPram()
      }
      // A null or blank templateId marks a function entry; any other value marks a template entry.
      val templateId = pram.templateId
      Analytics.track(
        context,
        AnalyticsEvent.Source.My,
        entryType = if (templateId.isNullOrBlank()) AnalyticsEvent.EntryType.FUNCTION else AnalyticsEvent.EntryType.TEMPLATE,
        subFunction = SubFunction.Image2Video,
        action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
        aiModel = AnalyticsEvent.AiModel.SORA_2
      )
    } else {
      val parm = try {
        GsonProvider.get().fromJson(task.config, ImageToVideoParm::class.java) ?: ImageToVideoParm()
      } catch (e: Exception) {
        ImageToVideoParm()
      }
      // For example, apiSite 8 or 9 gives VEO_3_1, while 0 or any unlisted value falls to
      // PIXVERSE_5.
      val aiModel = when (parm.apiSite) {
        3 -> AnalyticsEvent.AiModel.KLING_2_1
        4 -> AnalyticsEvent.AiModel.SEEDANCE_1_0_LITE
        5 -> AnalyticsEvent.AiModel.SEEDANCE_1_0_PRO
        6 -> AnalyticsEvent.AiModel.HAILUO_02
        7 -> AnalyticsEvent.AiModel.SORA_2
        8, 9 -> AnalyticsEvent.AiModel.VEO_3_1
        else -> AnalyticsEvent.AiModel.PIXVERSE_5
      }
      val templateId = parm.templateId
      Analytics.track(
        context,
        AnalyticsEvent.Source.My,
        entryType = if (templateId.isNullOrBlank()) AnalyticsEvent.EntryType.FUNCTION else AnalyticsEvent.EntryType.TEMPLATE,
        subFunction = SubFunction.Image2Video,
        action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
        aiModel = aiModel
      )
    }
  }
}
