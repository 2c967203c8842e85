/*
 * The voice-clone record screen. It shows one of the ten sample sentences to read aloud (another
 * one on "Switch to another") above the shared recorder, AudioRecordView. A saved recording is
 * cloned the way the entry page clones an imported file: login, network and credit checks, then
 * the AI human view model's cloneVoiceFromRecording. Its success opens the preview with source
 * "audio" and the recording as originPath, and closes this screen.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.aihuman.VoiceClonePreviewActivity
import com.obvinix.ven.ui.aihuman.view.AudioRecordView
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val corpusTexts = intArrayOf(
    R.string.avatars_corpus1, R.string.avatars_corpus2, R.string.avatars_corpus3, R.string.avatars_corpus4,
    R.string.avatars_corpus5, R.string.avatars_corpus6, R.string.avatars_corpus7, R.string.avatars_corpus8,
    R.string.avatars_corpus9, R.string.avatars_corpus10
)

@Composable
fun VoiceCloneRecordScreen() {
    val context = LocalContext.current
    val aiHumanViewModel = viewModel<AiHumanViewModel>()
    val isShowLoadingDialog = cloneProgressDialog()
    val corpusIndex = remember { mutableIntStateOf(corpusTexts.indices.random()) }
    // AudioRecordView writes the saved file's path here and sets recorded once the save succeeded.
    val recordPath = remember { mutableStateOf("") }
    val recorded = remember { mutableStateOf(false) }

    // Status codes as on the entry page: 0 and 4 hide the dialog, 1 opens the preview.
    LaunchedEffect(Unit) {
        val activity = ContextUtils.findBaseActivity(context) ?: return@LaunchedEffect
        aiHumanViewModel.cloneStatusData.observe(activity, Observer {
            when (it.first) {
                0, 4 -> isShowLoadingDialog.value = false
                1 -> {
                    isShowLoadingDialog.value = false
                    val bundle = Bundle(it.second ?: return@Observer)
                    bundle.putString("source", "audio")
                    bundle.putString("originPath", recordPath.value)
                    VoiceClonePreviewActivity.start(context, bundle)
                    activity.finish()
                }
            }
        })
    }
    LaunchedEffect(recorded.value) {
        if (recorded.value) {
            cloneRecording(context, recordPath.value, aiHumanViewModel, isShowLoadingDialog)
            recorded.value = false
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        VoiceCloneTopBar()
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.voice_clone_speek),
                modifier = Modifier.fillMaxWidth(),
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                color = ThemeColors.textSecondary(),
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(12.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ThemeColors.cardBackground(), RoundedCornerShape(14.dp))
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(corpusTexts[corpusIndex.intValue]),
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                    color = ThemeColors.textPrimary(),
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.avatars_Switchanother),
                    modifier = Modifier.antiShakeClick {
                        corpusIndex.intValue = (corpusIndex.intValue + 1) % corpusTexts.size
                    },
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500),
                    color = ThemeColors.accent(),
                    fontSize = 12.sp
                )
            }
        }
        AudioRecordView(Modifier, recordPath, recorded)
    }
}

/**
 * The entry page's clone checks for a recording: a stored user, a network, and 30 coins unless a
 * free clone is left. The result arrives through cloneStatusData.
 */
private suspend fun cloneRecording(
    context: Context,
    path: String,
    aiHumanViewModel: AiHumanViewModel,
    isShowLoadingDialog: MutableState<Boolean>
) {
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    if (!withContext(Dispatchers.Default) { NetworkChecker.checkNetwork() }) {
        ToastHelper.show(R.string.network_error_long, context, type = ToastType.ERROR)
        return
    }
    val userSub = DataHelper.getUserSubData()
    if (userSub?.remainVoiceCloneTimes != true && (userSub?.coins ?: 0) < 30) {
        ToastHelper.show(R.string.credits_are_not_enough, context, type = ToastType.ERROR)
        return
    }
    isShowLoadingDialog.value = true
    aiHumanViewModel.cloneVoiceFromRecording(context, path, context.getString(R.string.voice_clone_speek))
}
