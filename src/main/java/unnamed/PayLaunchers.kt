/*
 * The purchase entries of a task retry that the balance does not cover, one for each paid function:
 * each hands the function, taken from the task where one kind covers several, to
 * AdDialogUtils.openPurchase.
 */
package unnamed

import android.content.Context
import com.obvinix.ven.model.TaskModel

fun ImageToVideoPayLauncher(context: Context, task: TaskModel) =
    AdDialogUtils.openPurchase(context, AnalyticsEvent.Key.IMAGE_TO_VIDEO, SubFunction.Image2Video)

fun VideoToVideoPayLauncher(context: Context, task: TaskModel) = AdDialogUtils.openPurchase(
    context, AnalyticsEvent.Key.VE, subFunctionForOp(task.taskName, task.templateId, task.mediaType)
)

fun TextToVideoPayLauncher(context: Context, task: TaskModel) =
    AdDialogUtils.openPurchase(context, AnalyticsEvent.Key.Text_TO_VIDEO, SubFunction.Text2Video)

fun RestorePayLauncher(context: Context) =
    AdDialogUtils.openPurchase(context, AnalyticsEvent.Key.Old_Photo_Restore, SubFunction.OldPhotoRestore)

fun NanoBananaBuyLauncher(context: Context) =
    AdDialogUtils.openPurchase(context, AnalyticsEvent.Key.NANO_BANANA, SubFunction.Nanobanana)
