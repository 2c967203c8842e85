/*
 * Runs the image-to-video submit flow: it checks a visibility gate, compares the user's coins with
 * the usage count, validates the prompt length, shows loading on the main thread, logs a tracking
 * bundle, then hands the task to the view model. Each early return stops the flow before any
 * loading or submission, so a failed check leaves the state untouched. The only state it changes
 * is imageCount, which is reset to zero after it is logged. SORA2 uses its own submit call without
 * an end frame, aspect ratio, style or sound, while other models send both frames and a
 * createType.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.GenerateVideoState.ModelType

suspend fun imageToVideoSubmit(
    context: Context,
    userSubDataState: MutableState<UserSubData?>,
    state: GenerateVideoState,
    imageCount: MutableIntState,
    viewModel: GenerateVideoViewModel?,
    isVip: Boolean,
    loadingDialogViewModel: LoadingDialogViewModel?,
    subVisible: MutableState<Boolean>,
    usageCount: MutableIntState,
) {
    // Stops when isSubVisible returns false, so nothing is tracked or submitted.
    if (!isSubVisible(subVisible)) {
        return
    }
    EventTracker.logFirstOpenEvent(context, PermissionType.getFirstOpenFlag())

    // 提示点数不足
    val coins = userSubDataState.value?.coins ?: 0
    // Example: with 3 coins and a usage count of 5, a process event tagged with the model is
    // tracked and the error toast is shown instead of a submission.
    if (coins < readUsageCount(usageCount)) {
        // This when is used as a value, so it must cover every ModelType, and a new model type
        // needs a branch here.
        val tempModelName = when (state.modelType.value) {
            ModelType.SORA2 -> AnalyticsEvent.Model.SORA_2
            ModelType.HUOSHAN_LITE -> AnalyticsEvent.Model.SEEDANCE_1_0_LITE
            ModelType.HAILUO -> AnalyticsEvent.Model.HAILUO_02
            ModelType.VEO3 -> AnalyticsEvent.Model.VEO_3_1
            ModelType.PIXVER -> AnalyticsEvent.Model.PIXVERSE_5
            ModelType.HUOSHAN_PRO -> AnalyticsEvent.Model.SEEDANCE_1_0_PRO
            ModelType.KELING -> AnalyticsEvent.Model.KLING_2_1
        }
        Analytics.trackEvent(
            context = context,
            feature = AnalyticsEvent.Feature.IMAGE_TO_VIDEO,
            type = AnalyticsEvent.Type.FUNCTION,
            subFunction = SubFunction.Image2Video,
            action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
            model = tempModelName
        )
        ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
        return
    }
    // Validation is keyed by the current model type, and a failure returns before loading starts.
    if (!AiInputValidator.validateDescriptionLength(
            context,
            state.prompt.value,
            state.modelType.value
        )
    ) return
    // Runs LoadingDialogSuspendLambda on the main dispatcher and suspends until it finishes,
    // before any tracking or submission.
    withContext(
        Dispatchers.Main,
        LoadingDialogSuspendLambda(loadingDialogViewModel, context, state)
    )
    val duration =
        state.duration.intValue
    val aspectRatio = state.aspectRatio.value
    val style = state.style.value
    // 事件追踪
    val bundle = Bundle()
    bundle.putString(
        "Label1",
        "custom"
    )
    bundle.putString(
        "Label2",
        style ?: "default"
    )
    bundle.putString(
        "Label3",
        "${
            duration
        }s"
    )
    // KELING events carry no Label4.
    if (state.modelType.value != ModelType.KELING) {
        bundle.putString("Label4", aspectRatio)
    }
    bundle.putString(
        "Label5",
        if (state.soundEnabled.value) {
            "sound_on"
        } else {
            "sound_off"
        }
    )
    // Reports which frames are set, using isNotEmpty, and gives "None" when both are empty.
    bundle.putString(
        "Label6", if (state.coverFrame.value.isNotEmpty() && state.endFrame.value.isNotEmpty()) {
            "both"
        } else if (state.coverFrame.value.isNotEmpty()) {
            "cover_frame"
        } else if (state.endFrame.value.isNotEmpty()) {
            "end_frame"
        } else {
            "None"
        }
    )
    // Counts above 5 collapse into ">5", so 7 becomes ">5" and 3 stays "3".
    bundle.putString(
        "Label7", if (imageCount.intValue > 5) {
            ">5"
        } else {
            imageCount.intValue.toString()
        }
    )

    bundle.putString("Label9", EventTracker.getVideoModelName(state.modelType.value))
    EventTracker.logEventWithBundle(context, "Img2video_Process_Button", bundle)
    // Reset only after it has been written into Label7, so the next submit starts counting from
    // zero.
    imageCount.intValue = 0
    // A fixed value per model, passed positionally after the null argument. Only VEO3 reads it
    // from state.veoDuration.
    val modelDur = when (state.modelType.value) {
        ModelType.HUOSHAN_LITE -> 4
        ModelType.HUOSHAN_PRO -> 5
        ModelType.KELING -> 3
        ModelType.VEO3 -> state.veoDuration.intValue
        ModelType.HAILUO -> 6
        ModelType.PIXVER -> 10
        ModelType.SORA2 -> 7
    }
    DataHelper.saveFunClickTime(context)
    if (state.modelType.value == ModelType.SORA2) {
        // When viewModel is null, neither branch submits anything and the function simply ends.
        viewModel?.submitWatermarkFreeTask(
            context, isVip = isVip,
            url = state.coverFrame.value,
            loadingDialogViewModel = loadingDialogViewModel!!,
            duration,
            null,
            modelDur,
            state.prompt.value,
            resolution = state.resolution.value
        )
    } else {
        var createType = 1
        // Uses isNotBlank, so a whitespace-only frame leaves createType at 1 even though Label6
        // may still count it.
        if (state.coverFrame.value.isNotBlank() && state.endFrame.value.isNotBlank()) {
            createType =
                2
        }
        viewModel?.submitVideoTask(
            context, isVip = isVip,
            url = state.coverFrame.value,
            lastImg = state.endFrame.value,
            loadingDialogViewModel = loadingDialogViewModel!!,
            duration, null, modelDur,
            aspectRatio,
            state.prompt.value,
            style,
            soundEnabled = state.soundEnabled.value,
            resolution = state.resolution.value,
            createType = createType
        )
    }
}
