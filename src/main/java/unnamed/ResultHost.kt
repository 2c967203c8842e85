/*
 * The custom AI human page that AiHumanCustomActivity hosts. The user picks a photo (photoPath),
 * chooses portrait or pet and basic or dynamic motion, and gives the voice in one of three ways:
 * typed text spoken by a voice from the strip or the voice sheet (mode 0), a recording (1) or an
 * imported audio file (2). Recording and import run in VoiceChoiceActivity, whose result the
 * activity posts into AiHumanViewModel; this page copies it into the shared DigitalHumanState
 * (audioPath). "Generate video" runs TrackAvatarAnalytics, which checks the
 * inputs and starts the job; a text job first gets its speech from text-to-speech and is then
 * submitted with that audio. The finished video opens the result page. "Example" plays the
 * bundled demo video instead.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.obvinix.ven.R
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.aihuman.aiHumanVoiceSelectDialog
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.model.aihuman.VoiceTab
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.aihuman.VoiceChoiceActivity
import com.obvinix.ven.ui.aihuman.view.AiHumanSubBtnDisposeEffect
import com.obvinix.ven.ui.aihuman.view.CheckPhotoPermission
import com.obvinix.ven.ui.aihuman.view.DemoVideoContinuation
import com.obvinix.ven.ui.aihuman.view.EditTextItem
import com.obvinix.ven.ui.aihuman.view.NewInputLayoutContent
import com.obvinix.ven.ui.aihuman.view.NewInputLayoutDisposeEffect
import com.obvinix.ven.ui.aihuman.view.TrackAvatarAnalytics
import com.obvinix.ven.ui.aihuman.view.VoiceListLoader
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToLong

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResultHost(resultLauncher: ActivityResultLauncher<Intent>) {
    val context = LocalContext.current
    // When the context leads to no activity, all three view models below are null. Each effect fed
    // by them then returns without acting.
    val activity = findActivity(context)
    val scope = rememberCoroutineScope()
    val state = remember { DigitalHumanState() }
    // The activity is the owner, so this page shares one AiHumanViewModel with the activity that
    // posts VoiceChoiceActivity's result into it.
    val viewModel: AiHumanViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    // Passed to submissions and to the demo; a failed text-to-speech sets its status to a server
    // error.
    val loadingDialog: LoadingDialogViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    val materialViewModel: NewMaterialViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }

    // The editor's full value, cursor included. Only its text is mirrored into the shared state
    // below.
    val text = remember { mutableStateOf(TextFieldValue("")) }
    // Handed to TrackAvatarAnalytics only; this page never reads it.
    val submitting = remember { mutableStateOf(false) }
    // Index into the portrait/pet row: 0 is portrait and 1 is pet.
    val petMode = remember { mutableIntStateOf(0) }
    // The chosen audio's length in milliseconds. state.durationMicros holds the same length in
    // microseconds.
    val durationState = remember { mutableLongStateOf(0L) }
    val voiceTabs = remember { mutableStateOf<List<VoiceTab>?>(null) }
    // The same tabs, typed as a plain collection for NewInputLayoutContent.
    val voicesState = remember { mutableStateOf<Collection<*>?>(null) }
    // The voice strip shows the first tab's voices. It is null while there are no tabs.
    val sharedVoices = remember { mutableStateOf<List<SharedVoices>?>(null) }
    val categories = remember { mutableStateOf<List<NewMaterialCategoryBean?>?>(null) }
    val voicesLoading = remember { mutableStateOf(false) }
    val playingState = remember { mutableStateOf(false) }
    // Built once and kept across recompositions. The voice input uses it for previews, and it is
    // handed to NewInputLayoutDisposeEffect.
    val player = remember { ExoPlayer.Builder(context).build() }

    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only an OK result carrying a "path" extra replaces the photo. A cancelled pick keeps the
        // previous one.
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getStringExtra("path")?.let { path -> state.photoPath.value = path }
        }
    }

    // Keyed on Unit, so both helpers are built once and disposed together when the page leaves
    // composition.
    DisposableEffect(Unit) {
        val reset = AiHumanSubBtnDisposeEffect(state, context)
        val release = NewInputLayoutDisposeEffect(player)
        onDispose {
            reset.dispose()
            release.dispose()
        }
    }

    // The voices of the strip and the sheet.
    LaunchedEffect(Unit) {
        if (viewModel != null) {
            // VoiceListLoader is built with its inputs and then invoked with (). It fills
            // voiceTabs and categories.
            VoiceListLoader(voicesLoading, voiceTabs, categories, materialViewModel, context, state, viewModel)()
        }
    }
    LaunchedEffect(voiceTabs.value) {
        // Reruns whenever the tab list changes, so the strip and the sheet show the same list.
        voicesState.value = voiceTabs.value
        sharedVoices.value = voiceTabs.value?.firstOrNull()?.list
    }
    // The typed script is the text the chosen voice speaks.
    LaunchedEffect(text.value.text) {
        // Keyed on the text alone, so cursor or selection changes in the TextFieldValue do not
        // rewrite the script.
        state.typedScript.value = text.value.text
    }

    // What VoiceChoiceActivity returned, posted by AiHumanCustomActivity.handleActivityResult.
    val choiceType by (viewModel?.progressData ?: remember { MutableLiveData<Int?>() }).observeAsState()
    val choicePath by (viewModel?.jobResultData ?: remember { MutableLiveData<String?>() }).observeAsState()
    val choiceText by (viewModel?.errorData ?: remember { MutableLiveData<String?>() }).observeAsState()
    // Reruns whenever any of the three changes.
    LaunchedEffect(choiceType, choicePath, choiceText) {
        when (choiceType) {
            // Type 0 returns text: it replaces the editor's content and switches the page to
            // typed-script mode.
            0 -> choiceText?.let {
                text.value = TextFieldValue(it)
                state.selectedVoiceIndex.intValue = 0
            }
            // A blank path is ignored. Otherwise the returned type becomes the selected voice
            // input as it stands.
            1, 2, 3 -> choicePath?.takeIf { it.isNotBlank() }?.let { path ->
                state.audioPath.value = path
                state.selectedVoiceIndex.intValue = choiceType ?: 1
                // The submission reads the audio length in microseconds.
                val millis = withContext(Dispatchers.IO) { MediaValidator.getDuration(path) } ?: 0L
                state.durationMicros.longValue = millis * 1000
                durationState.longValue = millis
            }
        }
    }

    // A text job's speech: once text-to-speech answers, the photo is submitted with that audio.
    val tts by (viewModel?.getTtsResultData() ?: remember { MutableLiveData<Pair<Int, String>>() }).observeAsState()
    LaunchedEffect(tts) {
        val result = tts ?: return@LaunchedEffect
        if (viewModel == null || loadingDialog == null) return@LaunchedEffect
        // Code 1 carries the speech file in second. Code 0 is shown as a server error. Any other
        // code is only cleared.
        when (result.first) {
            1 -> {
                val millis = withContext(Dispatchers.IO) { MediaValidator.getDuration(result.second) } ?: 0L
                // The length is passed rounded to whole seconds and as raw milliseconds: 4500 ms
                // gives 4.5, which rounds to 5, plus 4500.
                viewModel.submitTask(
                    context, state.photoPath.value, result.second, "", loadingDialog,
                    true, (millis / 1000f).roundToLong(), true, millis.toInt()
                )
            }
            0 -> loadingDialog.statusLiveData.value = LoadingDialogViewModel.Companion.State.VE_Server_Error
        }
        // The result is cleared so it is handled once. The effect reruns on null and stops at its
        // first line.
        viewModel.getTtsResultData().value = null
    }

    // The finished video.
    val resultPath = viewModel?.getTtsInput()
    LaunchedEffect(resultPath?.value) {
        val path = resultPath?.value
        if (!path.isNullOrBlank()) {
            // Cleared before launching, so the effect rerun on "" sees a blank path and the result
            // page opens once.
            resultPath?.value = ""
            ResutActivity.Launcher.launch(
                context, "", path, AiHumanTypes.AiToolOption.Ai_Human_Custom,
                hasBottomView = false, hQA = true, false
            )
        }
    }
    // Not enough credits.
    val pointLack = viewModel?.getPointLackError()
    LaunchedEffect(pointLack?.value) {
        if (pointLack?.value != null) {
            // The error is cleared first so it acts once, then CustomDigitalHumanLauncher runs.
            pointLack.value = null
            CustomDigitalHumanLauncher(context).run()
        }
    }

    // Any child that reads LocalEnvironment receives this page's DigitalHumanState.
    CompositionLocalProvider(LocalEnvironment provides state) {
        // The sheet's state is handed to the typed-script voice input, the one place that uses it.
        val sheetState = aiHumanVoiceSelectDialog(voiceTabs)
        Column(
            modifier = Modifier.fillMaxSize().background(ThemeColors.pageBackground()),
            verticalArrangement = Arrangement.Top
        ) {
            PageHeaderTitle(R.string.avatars_entrance)
            // The weight gives the list all the height left over, which keeps the button row at
            // the bottom.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item {
                    PhotoBox(state.photoPath.value) {
                        // The permission check runs in the page's scope and is handed the photo
                        // launcher.
                        scope.launch { CheckPhotoPermission(context, photoLauncher) }
                    }
                }
                item {
                    OptionRow(listOf(R.string.avatars_portrait, R.string.avatars_pet), petMode)
                }
                item {
                    // Index 0 is basic motion and 1 is dynamic. The choice lives in the shared
                    // state.
                    OptionRow(listOf(R.string.avatars_basicmode, R.string.avatars_dynamicmode), state.selectedTab)
                }
                item {
                    OptionRow(
                        listOf(R.string.avatars_enterscript, R.string.avatars_record, R.string.avatars_import),
                        state.selectedVoiceIndex
                    ) { index ->
                        if (index != 0) {
                            VoiceChoiceActivity.start(
                                context, resultLauncher, index,
                                if (index == 1) state.audioPath.value else "",
                                if (index == 2) state.audioPath.value else "",
                                text.value.text
                            )
                        }
                    }
                }
                item {
                    // Any non-zero voice input shows the chosen file's name in place of the voice
                    // strip.
                    AnimatedContent(targetState = state.selectedVoiceIndex.intValue != 0, label = "voiceInput") { isAudio ->
                        if (isAudio) {
                            Text(
                                text = state.audioPath.value.ifBlank { stringResource(R.string.avatars_select) }
                                    .substringAfterLast('/'),
                                modifier = Modifier.padding(horizontal = 12.dp),
                                color = ThemeColors.textPrimary(),
                                fontSize = 12.sp
                            )
                        } else {
                            NewInputLayoutContent(
                                voicesState, scope, sheetState, sharedVoices, state, player, playingState
                            ).renderContent(this, false)
                        }
                    }
                }
                // The editor item joins the list only in typed-script mode and drops out when
                // audio is chosen.
                if (state.selectedVoiceIndex.intValue == 0) {
                    item {
                        with(
                            EditTextItem(
                                Modifier
                                    .padding(horizontal = 12.dp)
                                    .fillMaxWidth()
                                    .heightIn(min = 120.dp)
                                    .background(ThemeColors.surfaceColor(), RoundedCornerShape(8.dp))
                                    .padding(8.dp),
                                text,
                                state
                            )
                        ) { drawItem() }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Weights 1 and 2 give Example one third and Generate two thirds of the row, less
                // the 12 dp gap.
                PageButton(R.string.avatars_example, Modifier.weight(1f)) {
                    // DemoVideoContinuation is built and invoked in the page's scope, so leaving
                    // the page cancels it.
                    scope.launch { DemoVideoContinuation(loadingDialog, state, context)() }
                }
                PageButton(R.string.avatars_generate_video, Modifier.weight(2f)) {
                    // Runs on the Default dispatcher, but still in the page's scope, so it ends
                    // with the page.
                    scope.launch(Dispatchers.Default) {
                        TrackAvatarAnalytics(
                            context, state, submitting, petMode, scope, viewModel,
                            loadingDialog, true, durationState
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun PageHeaderTitle(title: Int) {
    val context = LocalContext.current
    // The status-bar padding keeps the 48 dp bar below the system bar.
    Box(Modifier.fillMaxWidth().statusBarsPadding().height(48.dp)) {
        // The close icon finishes the hosting activity. The title stays centred regardless of the
        // icon.
        Image(
            painterResource(DrawableRes.svg_icon_close_white),
            contentDescription = "finish",
            modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.CenterStart)
                .antiShakeClick { findActivity(context)?.finish() }
        )
        Text(
            text = stringResource(title),
            modifier = Modifier.align(Alignment.Center),
            color = ThemeColors.textPrimary(),
            fontSize = 14.sp,
            fontWeight = FontWeight.W600
        )
    }
}

/** The photo the avatar is made from; a tap opens the picker. */
@Composable
private fun PhotoBox(path: String, onPick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .height(240.dp)
            .background(ThemeColors.surfaceColor(), RoundedCornerShape(12.dp))
            .antiShakeClick { onPick() },
        contentAlignment = Alignment.Center
    ) {
        // A blank path shows the pick prompt. The whole box is tappable in both cases.
        if (path.isBlank()) {
            Text(stringResource(R.string.avatars_photo), color = ThemeColors.textSecondary(), fontSize = 14.sp)
        } else {
            // Fit keeps the entire photo visible inside the 240 dp box, with space left on the
            // shorter sides.
            AsyncImage(
                model = path,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            // Drawn over the photo at its bottom edge as the re-select hint.
            Text(
                stringResource(R.string.avatars_re_select),
                modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp),
                color = ThemeColors.textPrimary(),
                fontSize = 12.sp
            )
        }
    }
}

/** One choice out of labels, held in selected; onPick runs after a choice. */
@Composable
private fun OptionRow(labels: List<Int>, selected: MutableIntState, onPick: (Int) -> Unit = {}) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        labels.forEachIndexed { index, label ->
            val isSelected = selected.intValue == index
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(ThemeColors.surfaceColor(), RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        if (isSelected) ThemeColors.gradientStart() else ThemeColors.surfaceColor(),
                        RoundedCornerShape(8.dp)
                    )
                    .antiShakeClick {
                        selected.intValue = index
                        // The state is set before onPick, so the callback and anything reading the
                        // state see the new choice.
                        onPick(index)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(label),
                    color = if (isSelected) ThemeColors.textPrimary() else ThemeColors.textSecondary(),
                    fontSize = 12.sp
                )
            }
        }
    }
}

@Composable
private fun PageButton(label: Int, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .height(48.dp)
            .background(
                Brush.horizontalGradient(listOf(ThemeColors.gradientStart(), ThemeColors.gradientEnd())),
                RoundedCornerShape(16.dp)
            )
            .antiShakeClick { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(stringResource(label), color = ThemeColors.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.W600)
    }
}
