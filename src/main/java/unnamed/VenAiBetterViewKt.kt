/*
 * Draws a rounded "Optimize" chip under the prompt input and starts prompt optimization when it is
 * tapped. VenAiBetterView reads the image or text prompt from GenerateVideoLocals and gets
 * LoadingDialogViewModel and GenerateVideoViewModel from the base activity. On a tap it hands all
 * of these to launchOptimize. launchOptimize rejects empty prompts and taps made while a run is
 * active, then sets the loading state to VE_Start, logs an event and calls optimizePrompt. The
 * loading state drives the spinning icon, and two effects copy the view model's results back into
 * the prompt state.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun VenAiBetterView(isImage: Boolean, usageCount: MutableIntState) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Reading imagePrompt or textPrompt through .value below makes this composable recompose
    // whenever the user edits the prompt for the current mode.
    var promptState = GenerateVideoLocals.current

    val text = when(isImage){
        true -> promptState.imagePrompt.value
        false -> promptState.textPrompt.value
    }
    // Both view models are taken from the same activity owner, so every composable that asks that
    // owner gets the same instances. If findBaseActivity returns null, both stay null and
    // launchOptimize skips the busy check and the optimize call, though it still counts the tap
    // and logs the event.
    val loadingDialogViewModel = findBaseActivity(context)?.let {
        viewModel<LoadingDialogViewModel>(viewModelStoreOwner = it)
    }
    val generateViewModel = findBaseActivity(context)?.let {
        viewModel<GenerateVideoViewModel>(viewModelStoreOwner = it)
    }
    // The angle runs linearly from 0 to 360 over 1000 ms and then restarts, so the icon turns once
    // per second; at 250 ms it is at 90 degrees.
    val infiniteTransition = rememberInfiniteTransition()
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // Copy an optimized prompt from the view model back into the input
    LaunchedEffect(generateViewModel?.imagePromptResult?.value) {
        // The effect is keyed on the result value, so it runs again each time a new result
        // arrives. Empty results are ignored so that a blank result never wipes the prompt the
        // user typed.
        generateViewModel?.imagePromptResult?.value?.let {
            if(it.isNotEmpty()){
                promptState.imagePrompt.value = it
            }
        }
    }

    // This is the text-mode counterpart of the effect above. It writes only into textPrompt.
    LaunchedEffect(generateViewModel?.textPromptResult?.value) {
        generateViewModel?.textPromptResult?.value?.let {
            if(it.isNotEmpty()){
                promptState.textPrompt.value = it
            }
        }
    }
    // The chip stays clickable even when the prompt is empty; launchOptimize handles that case
    // with a toast, and the chip only looks dimmed.
    Row(
        modifier = Modifier
            .padding(start = 0.dp, top = 0.dp, bottom = 10.dp, end = 10.dp)
            .height(30.dp)
            .antiShakeClick {
                launchOptimize(
                        coroutineScope,
                        isImage,
                        promptState,
                        context,
                        loadingDialogViewModel,
                        usageCount,
                        generateViewModel
                    )
            }
            .background(Color(0xFF9B64FF).copy(alpha = 0.16f), RoundedCornerShape(24.dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only the VE_Start state shows the rotating loading icon. Every other state, including
        // null when no loading view model exists, shows the static AI icon.
        AnimatedContent(targetState = loadingDialogViewModel?.loadingState?.value) { state ->
            if (state == LoadingDialogViewModel.Companion.State.VE_Start) {
                Image(
                    painter = painterResource(id = R.drawable.aitext_beeter_loading),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(16.dp)
                        .rotate(rotationAngle),
                    alpha = if (text.isNotEmpty()) 1f else 0.5f
                )
            } else {
                // Both icons and the label drop to half alpha while the current prompt is empty.
                Image(
                    painter = painterResource(id = R.drawable.aitext_beeter_ai_icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(16.dp),
                    alpha = if (text.isNotEmpty()) 1f else 0.5f
                )
            }
        }
        Text(
            text = stringResource(R.string.Optimize_key),
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 4.dp, end = 8.dp),
            color = Color(0xFF9B64FF).copy(alpha = if (text.isNotEmpty()) 1f else 0.5f)
        )
    }
}

/**
 * Checks run in a fixed order: first the empty prompt, then the busy state, and only then the
 * count, the state change and the request. A rejected tap leaves usageCount and the loading state
 * unchanged.
 */
fun launchOptimize(
    coroutineScope: CoroutineScope,
    isImage: Boolean,
    promptState: GenerateVideoState,
    context: Context,
    loadingDialogViewModel: LoadingDialogViewModel?,
    usageCount: MutableIntState,
    generateViewModel: GenerateVideoViewModel?
) {
    // Launched on the main dispatcher, so the toasts, the state writes and the optimizePrompt call
    // all start on the UI thread.
    coroutineScope.launch(Dispatchers.Main) {
        // On an empty prompt in either mode, the user sees the same error toast. The logged event
        // is Description_Optimize_Unenforced, with Label1 set to the mode and Label2 set to "input
        // empty".
        if(isImage){
            if (promptState.imagePrompt.value.isEmpty()) {
                ToastHelper.showToast(
                    R.string.prompt_optimize_key,
                    context, ToastType.ERROR
                )

                    val bundle = Bundle().apply {
                        putString("Label1", "image_to_video")
                        putString("Label2", "input empty")
                    }
                    EventTracker.logEventWithBundle(context, "Description_Optimize_Unenforced", bundle)
                return@launch
            }
        }else{
            if (promptState.textPrompt.value.isEmpty()) {
                ToastHelper.showToast(
                    R.string.prompt_optimize_key,
                    context, ToastType.ERROR
                )

                    val bundle = Bundle().apply {
                        putString("Label1", "text_to_video")
                        putString("Label2", "input empty")
                    }
                    EventTracker.logEventWithBundle(context, "Description_Optimize_Unenforced", bundle)
                return@launch
            }
        }
        // If a run is already in VE_Start, the tap is refused with a different toast and logged
        // with Label2 "unfinished".
        if (loadingDialogViewModel?.loadingState?.value == LoadingDialogViewModel.Companion.State.VE_Start) {
            ToastHelper.showToast(R.string.flux_click_after_polish_key, context, ToastType.ERROR)
            val bundle = Bundle().apply {
                putString("Label1", if (isImage) "image_to_video" else "text_to_video")
                putString("Label2", "unfinished")
            }
            EventTracker.logEventWithBundle(context, "Description_Optimize_Unenforced", bundle)
            return@launch
        }

        // The count rises only after both checks pass, and the new value is visible to whoever
        // holds usageCount.
        usageCount.intValue += 1
        // Setting VE_Start starts the spinner and makes later taps fail the busy check. Nothing in
        // this function sets the state back.
        loadingDialogViewModel?.loadingState?.postValue(LoadingDialogViewModel.Companion.State.VE_Start)
        val bundle = Bundle().apply {
            putString("Label1", if (isImage) "image_to_video" else "text_to_video")
            // Label9 holds the name that EventTracker.getVideoModelName gives for the currently
            // selected modelType.
            putString("Label9", EventTracker.getVideoModelName(promptState.modelType.value))
        }
        EventTracker.logEventWithBundle(context, "Description_Optimize", bundle)
        // The prompt is picked by mode to match the checks above. The loading view model is passed
        // on, so optimizePrompt has access to the same loading state.
        generateViewModel?.optimizePrompt(context = context, isImage = isImage, prompt = if(isImage) promptState.imagePrompt.value else promptState.textPrompt.value, loadingDialog = loadingDialogViewModel)
    }
}
