/*
 * Handles the text-to-video submit action. It checks the user's coins against the required
 * credits. If they fall short, it logs an event naming the model and shows an error toast.
 * Otherwise it opens the loading overlay, logs the process-button event and hands the task to the
 * view model. Sora 2 has its own submit call, which takes no prompt, style or sound flag, while
 * every other model uses the general call.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitTextToVideo(
    context: Context,
    userSub: MutableState<UserSubData?>,
    state: GenerateVideoState,
    duration: MutableIntState,
    viewModel: GenerateVideoViewModel?,
    isWatermarkFree: Boolean,
    loadingDialogViewModel: LoadingDialogViewModel?,
    needCredits: MutableIntState
) {
    EventTracker.logFirstOpenEvent(context, PermissionType.firstOpenKey())
    // A missing subscription counts as zero coins, so with no user data any positive cost stops
    // here.
    val coinsLeft = userSub.value?.coins ?: 0
    // With 30 coins and a cost of 40 this branch returns early, while equal values pass.
    if (coinsLeft < needCredits.intValue) {
        // Event: Credits not enough
        val model = when (state.modelType.value) {
            // This when has no else branch, so a new model type needs an entry here and in
            // realDuration below.
            GenerateVideoState.ModelType.HAILUO -> AnalyticsEvent.Model.HAILUO_02
            GenerateVideoState.ModelType.HUOSHAN_LITE -> AnalyticsEvent.Model.SEEDANCE_1_0_LITE
            GenerateVideoState.ModelType.HUOSHAN_PRO -> AnalyticsEvent.Model.SEEDANCE_1_0_PRO
            GenerateVideoState.ModelType.PIXVER -> AnalyticsEvent.Model.PIXVERSE_5
            GenerateVideoState.ModelType.KELING -> AnalyticsEvent.Model.KLING_2_1
            GenerateVideoState.ModelType.SORA2 -> AnalyticsEvent.Model.SORA_2
            GenerateVideoState.ModelType.VEO3 -> AnalyticsEvent.Model.VEO_3_1
        }
        Analytics.logEvent(
            context = context,
            source = AnalyticsEvent.Source.Text_TO_VIDEO,
            kind = AnalyticsEvent.Kind.FUNCTION,
            subFunction = SubFunction.Text2Video,
            action = AnalyticsEvent.Action.PROCESS_OR_CREATE,
            model = model
        )

        ToastHelper.show(
            StringResources.credits_are_not_enough,
            context,
            ToastType.ERROR
        )

        return
    }
    // startUpload works with the fragment manager, so it runs on the main dispatcher, and
    // submission waits for it to return.
    withContext(Dispatchers.Main) {
        startUpload(loadingDialogViewModel, context, state)
    }
    "text_to_video: ${duration.intValue}"

    // Event: Process Button Clicked
    run {
        val bundle = Bundle()
        bundle.putString("Label1", state.style.value ?: "default")
        bundle.putString("Label2", "${state.duration.intValue}s")
        bundle.putString("Label3", state.prompt.value)
        bundle.putString("Label5", if (state.soundEnabled.value) "sound_on" else "sound_off")
        // Durations above 5 are grouped, so 8 becomes ">5" while 3 stays "3".
        bundle.putString("Label7", if (duration.intValue > 5) ">5" else duration.intValue.toString())
        bundle.putString("Label9", EventTracker.getVideoModelName(state.modelType.value))
        EventTracker.logEventWithBundle(context, "text2video_Process_Button", bundle)
    }

    // The reset comes after the analytics bundle has read duration, so the event keeps the earlier
    // value.
    duration.intValue = 0
    // Each model has a fixed value except Veo 3, which uses its own selected duration. The value
    // is passed alongside state.duration.
    val realDuration = when (state.modelType.value) {
        GenerateVideoState.ModelType.VEO3 -> state.veoDuration.intValue
        GenerateVideoState.ModelType.PIXVER -> 10
        GenerateVideoState.ModelType.SORA2 -> 7
        GenerateVideoState.ModelType.KELING -> 3
        GenerateVideoState.ModelType.HUOSHAN_LITE -> 4
        GenerateVideoState.ModelType.HUOSHAN_PRO -> 5
        GenerateVideoState.ModelType.HAILUO -> 6
    }
    if (state.modelType.value == GenerateVideoState.ModelType.SORA2) {

        // Arguments are evaluated only when viewModel is non-null, so the forced unwrap of
        // loadingDialogViewModel can throw only in that case.
        viewModel?.submitSora2Task(
            context,
            isWatermarkFree, loadingDialogViewModel!!, state.duration.intValue, realDuration,
            state.prompt.value,
            state.aspectRatio.value,
        )
    }else{
        // With a null viewModel nothing is submitted, even though the overlay has already been
        // shown.
        viewModel?.submitTextToVideo(
            context,
            isWatermarkFree,
            loadingDialogViewModel!!,
            state.duration.intValue,
            realDuration,
            state.resolution.value,
            state.prompt.value,
            state.style.value,
            state.aspectRatio.value,
            soundEnabled = state.soundEnabled.value,

            )
    }
}
