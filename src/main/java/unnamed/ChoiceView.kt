/*
 * Shows an audio import screen that switches between an empty-state prompt and an audio cutting
 * view, depending on a remembered path. ChoiceView owns the path, selection and import states and
 * passes them to AudioCuttingView. It takes path updates from a VoiceChoiceViewModel scoped to the
 * hosting activity. BeforeChoiceView's button calls onImportClick, which checks login and audio
 * permission before opening the media picker through the caller's result launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.aihuman.view.AudioCuttingView
import com.obvinix.ven.ui.aihuman.viewmodels.VoiceChoiceViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Empty-state prompt with an image, a message and an import button; the picker result goes to the
 * launcher passed in.
 */
@Composable
fun BeforeChoiceView(launcher: ActivityResultLauncher<Intent>) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()


    Column(
        modifier = Modifier.padding(top = 183.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(id = R.drawable.empty_point_img),
            contentDescription = "",
            Modifier
                .height(96.dp)
                .width(110.dp)
        )

        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.no_audio_files),
            modifier = Modifier.padding(top = 24.dp),
            color = Color.White.withAlpha(0.5f),
            fontSize = 12.sp,
            style = VenAppTheme.defaultTextStyle.copy(
                fontWeight = FontWeight.W400,
            )
        )

        // The click uses the composition's coroutine scope, so a permission check still running is
        // cancelled if this view leaves composition.
        Button(
            onClick = {
                onImportClick(context, coroutineScope, launcher)
            },
            modifier = Modifier
                .padding(top = 24.dp)
                .width(256.dp)
                .height(52.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
            ),

            contentPadding = PaddingValues()
        ) {
        }


    }
}

/**
 * Opens the audio-only media picker for the custom AI human model, but only for a logged-in user
 * who grants audio permission.
 */
private fun onImportClick(
    context: Context,
    coroutineScope: CoroutineScope,
    launcher: ActivityResultLauncher<Intent>
) {
    if (DataHelper.user == null) {
        // The context must be a FragmentActivity here, or the cast throws.
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    coroutineScope.launch(Dispatchers.Main) {
        // 调用suspend函数进行权限检测
        val hasPermission = PermissionChecker.checkPermission(false, true)
        // If permission is denied, nothing further happens and no picker opens.
        if (hasPermission) {
            // 切换到主线程
            withContext(Dispatchers.Main) {
                // 在主线程中跳转到新界面
                MediaPickerActivity.start(
                    context, AiModelTypes.Ai_Human_Custom, mutableListOf(MediaTab.AUDIO.ordinal),
                    launcher
                )
            }
        }
    }
}


/**
 * Path-driven container; the path argument only seeds the initial state.
 */
@Composable
fun ChoiceView(launcher: ActivityResultLauncher<Intent>, path: String = "") {


    // Since remember has no key, a later change to path is ignored after the first composition;
    // only the view model's choices update this state.
    val originPath = remember {
        mutableStateOf(path)
    }

    val finalPath = remember {
        mutableStateOf("")
    }
    val isSelected = remember {
        mutableStateOf(false)
    }
    val recordText = remember {
        mutableStateOf("")
    }

    val context = LocalContext.current
    val baseActivity = context.findBaseActivity()
    // Scoping to the base activity's store means every caller using that activity shares one
    // VoiceChoiceViewModel. With no base activity, the view model stays null and no updates
    // arrive.
    val viewModel: VoiceChoiceViewModel? = if (baseActivity != null) {
        viewModel(viewModelStoreOwner = baseActivity)
    } else {
        null
    }

    val speechScriptState = localSpeechScriptState.current

    // Runs once per entry into composition. The observer is bound to the activity's lifecycle, not
    // this composable's, and it copies each emitted choice into originPath.
    DisposableEffect(Unit) {
        val observer = Observer<String> {
            originPath.value = it
        }
        context.findBaseActivity()?.let { bind ->
            viewModel?.choices?.observe(bind, observer)
        }
        onDispose {
            viewModel?.choices?.removeObserver(observer)
        }
    }


    // Re-keys on every selection change, including the initial "", and mirrors it into the shared
    // script state's import path, which the page's done button reads.
    LaunchedEffect(key1 = finalPath.value) {
        speechScriptState.importPath.value = finalPath.value
    }

    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {

        // While originPath is blank the import prompt is shown. Otherwise, the cutting view is shown,
        // animating between them.
        AnimatedContent(
            targetState = StringUtils.isBlank(originPath.value),
            modifier = Modifier.fillMaxSize(), label = ""
        ) { targetState ->
            if (targetState) {
                BeforeChoiceView(launcher)
            } else {
                // The mutable states are passed by reference, so writes inside AudioCuttingView,
                // such as to finalPath, flow back into this composable's effects.
                AudioCuttingView(originPath, finalPath, isSelected, recordText, "import")
            }
        }
    }


}
