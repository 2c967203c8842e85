/*
 * Shows the voice-clone entry screen, with three guidance rows, a record card, an import card and
 * a credit-cost badge. A value posted to the shared choice view model's choices LiveData is copied
 * into local state. That state is the key of an effect that checks login, network and credits
 * before asking the AI human view model to clone the voice. The view model reports back through
 * cloneStatusData, which is observed for the host activity's lifetime; a success code opens the
 * preview screen and finishes the activity. The import card requires login and audio permission,
 * then opens the media picker, whose result returns through the caller's launcher.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import com.obvinix.ven.ui.aihuman.VoiceCloneRecordActivity
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.aihuman.viewmodels.VoiceChoiceViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds the page and wires two effects: one registers the LiveData observers once, and the other
 * reacts to each new pending clone value. resultLauncher is used only by the import card and
 * receives the media picker's result.
 */
@Composable
fun VoiceCloneSelectPage(resultLauncher: ActivityResultLauncher<Intent>) {
    val context = LocalContext.current
    // Holds the latest value from choices. A non-empty value means a clone request is pending, and
    // it is reset to "" once handled, so the same value arriving twice in a row is still treated
    // as a new request.
    val randomTextToVoice = remember {
        mutableStateOf("")
    }
    // Filled at the end of the clone effect with the value just processed, and read by the success
    // branch of the status observer as originPath.
    val selectedAudioPath = remember { mutableStateOf("") }
    val isShowLoadingDialog = cloneProgressDialog()
    // Read from DataHelper only when first composed and never refreshed here, so the credit check
    // uses this snapshot for as long as the page stays composed.
    val userSubState = remember {
        mutableStateOf(DataHelper.getUserSubData())
    }
    // The activity is passed as ViewModelStoreOwner, so this page gets the activity's own instance
    // and sees whatever else posts to it. If no activity is found, both view models are null and
    // every call made through ?. on them is skipped.
    val choiceViewModel = ContextUtils.findBaseActivity(context)?.let {
        viewModel<VoiceChoiceViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
    }
    val aiHumanViewModel = ContextUtils.findBaseActivity(context)?.let {
        viewModel<AiHumanViewModel>(viewModelStoreOwner = it, extras = it.defaultViewModelCreationExtras)
    }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so it runs once per entry into composition. It logs the start event with
    // Label1 set to None and registers both observers with the activity as lifecycle owner, so
    // they stop at its destruction and are not added again on recomposition.
    LaunchedEffect(key1 = Unit) {
        Bundle().apply {
            putString("Label1", "None")
            EventTracker.logEventWithBundle(context, "Avatar_voiceclone_start", this)
        }
        val rootActivity = ContextUtils.findBaseActivity(context)
        rootActivity?.let {
            // Each emitted value replaces randomTextToVoice, which changes the key of the clone
            // effect below and restarts it.
            choiceViewModel?.choices?.observe(it, Observer {
                randomTextToVoice.value = it
            })
            aiHumanViewModel?.cloneStatusData?.observe(it, Observer {

                // it.first is a status code. Codes 0 and 4 only hide the loading dialog, code 1
                // also opens the preview, and any other code leaves the dialog as it is.
                when (it.first) {
                    0 -> {
                        isShowLoadingDialog.value = false
                    }

                    1 -> { //clone成功
                        isShowLoadingDialog.value = false
                        // If second is null, code 1 only hides the dialog. The cast to Bundle
                        // throws if second holds anything else.
                        it.second?.let {
                            // Copies into a fresh bundle so the two added keys are not written
                            // into the object the view model posted.
                            val bundle = Bundle()
                            bundle.putAll(it as Bundle)
                            bundle.putString("source", "audio_import")
                            bundle.putString("originPath", selectedAudioPath.value)
                            VoiceClonePreviewActivity.start(
                                context,
                                bundle
                            )
                            // Finishing after starting the preview means going back from the
                            // preview does not return to this page.
                            rootActivity.finish()
                        }
                    }

                    4 -> {
                        isShowLoadingDialog.value = false
                    }
                }
            })
        }
    }

    // Restarts whenever the key changes, including the reset to "" at the end of this block. The
    // login check comes before the empty check, so with no user the login dialog also appears on
    // first composition and after each reset.
    LaunchedEffect(key1 = randomTextToVoice.value) {
        /**
         * 这里进行克隆声音
         */
        if (DataHelper.getUser() == null) {
            // The cast requires the composition's context to be a FragmentActivity and throws
            // otherwise.
            DialogHelper.showLoginBottomDialog(context as FragmentActivity)
            return@LaunchedEffect
        }
        if (randomTextToVoice.value.isEmpty().not()) {
            // The network check runs on the Default dispatcher, and its result decides between the
            // clone path and the offline branch.
            val isNetWorkConnect =
                withContext(Dispatchers.Default) {
                    NetworkChecker.checkNetwork()
                }
            if (isNetWorkConnect) {
                // The label lets a credit shortfall leave only this block. The two assignments
                // after the if/else still run, so the pending value is cleared in every case.
                run clone@{
                    // The coin check is skipped only when subscription data exists and
                    // remainVoiceCloneTimes is true. Otherwise at least 30 coins are needed, and
                    // missing data counts as 0. For example, 20 coins shows the toast and returns,
                    // while 45 coins proceeds to the clone.
                    if (userSubState.value == null || userSubState.value?.remainVoiceCloneTimes == false) {
                        // The same 30 is formatted into the credit badge further down, so the
                        // displayed cost and the checked cost must change together.
                        val minuteCoin = 30
                        val costCoin = userSubState.value?.coins ?: 0
                        if (costCoin < minuteCoin) {
                            // The analytics event is recorded only on a shortfall, before the
                            // error toast is shown.
                            Analytics.trackEvent(
                                app = context, event = AnalyticsEvent.Event.Ai_Custom_Temple,
                                source = AnalyticsEvent.Source.FUNCTION,
                                product = SubFunction.CustomDigitalHuman,
                                theme = AnalyticsEvent.Theme.AI_HUMAN_VOICE_CLONE,
                                engine = AnalyticsEvent.Engine.OMINIHUMAN
                            )
                            ToastHelper.show(
                                message = R.string.credits_are_not_enough,
                                context = context,
                                type = ToastType.ERROR
                            )
                            return@clone
                        }
                    }
                    // The dialog is shown before the request and is hidden only when the observer
                    // receives status code 0, 1 or 4.
                    isShowLoadingDialog.value = true
                    // Passes the pending value and a localized prompt string. The outcome arrives
                    // later through cloneStatusData, not as a return value.
                    aiHumanViewModel?.cloneVoiceFromRecording(
                        context,
                        randomTextToVoice.value,
                        context.getString(R.string.voice_clone_speek)
                    )
                }
            } else {
                selectedAudioPath.value = ""
                randomTextToVoice.value = ""
                ToastHelper.show(
                    R.string.network_error_long,
                    context,
                    type = ToastType.ERROR
                )
            }
            // Records the processed value for the success branch, then clears the key. For
            // example, "x" becomes selectedAudioPath "x" and the key becomes "". The effect then
            // restarts and stops at the empty check, after the login check has run.
            selectedAudioPath.value = randomTextToVoice.value
            randomTextToVoice.value = ""
        }
    }

    // The page is a top bar above a full-height column holding the tips, the two action cards and
    // the cost badge.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VoiceCloneTopBar()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 8.dp)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.avatars_cloningsuggestions),
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                modifier = Modifier.fillMaxWidth(),
                color = ThemeColors.textSecondary(),
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The first of three identical tip rows, each an icon followed by a bold title and a
            // smaller secondary line.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_voice_clone_tip1),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.avatars_cloningavoid),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                        color = ThemeColors.textPrimary(),
                        fontSize = 16.sp
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.avatars_backgroundquality),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_voice_clone_tip2),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.avatars_checkmicrophone),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                        color = ThemeColors.textPrimary(),
                        fontSize = 16.sp
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.avatars_headphone),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.svg_icon_voice_clone_tip3),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.avatars_consistent),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                        color = ThemeColors.textPrimary(),
                        fontSize = 16.sp
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.avatars_sample),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
                        color = ThemeColors.textSecondary(),
                        fontSize = 12.sp
                    )
                }
            }

            // The weight takes all remaining vertical space, which pushes the cards and badge to
            // the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp)
                    .background(
                        color = ThemeColors.cardBackground(),
                        shape = RoundedCornerShape(14.dp)
                    )
                    .padding(vertical = 17.dp)
                    .antiShakeClick {
                        // The record card opens the recorder without a login check, unlike the
                        // import card.
                        openVoiceCloneRecord(context)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(id = R.drawable.svg_icon_voice_record),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.avatars_startrecording),
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500),
                    color = ThemeColors.textPrimary(),
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.height(17.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp)
                    .background(
                        color = ThemeColors.cardBackground(),
                        shape = RoundedCornerShape(14.dp)
                    )
                    .padding(vertical = 17.dp)
                    .antiShakeClick {
                        // Passes the composition's scope, so the permission coroutine is cancelled
                        // if the page leaves composition first.
                        openAudioImport(context, scope, resultLauncher)

                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painterResource(id = R.drawable.svg_icon_voice_import),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.avatars_startimport),
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500),
                    color = ThemeColors.textPrimary(),
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The first colour stop is at 0.5, so the left half of the badge is solid
            // gradientStart and the blend happens only across the right half.
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colorStops = arrayOf(
                                0.5f to ThemeColors.gradientStart(),
                                1f to ThemeColors.gradientEnd()
                            )
                        ),
                        shape = RoundedCornerShape(24.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painterResource(id = R.drawable.icon_gold),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                )
                Spacer(modifier = Modifier.width(2.dp))
                // 30 is the format argument of the credits string and matches minuteCoin in the
                // clone check.
                Text(
                    text = stringResource(R.string.credits_rule4, 30),
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                    color = ThemeColors.accent(),
                    fontSize = 14.sp
                )
            }
            // navigationBarsPadding is applied before height, so the spacer is 97dp plus the
            // system navigation bar inset, keeping the cards clear of it.
            Spacer(modifier = Modifier.navigationBarsPadding().height(97.dp))
        }
    }
}


/**
 * Starts the recorder directly, with no login or permission check at this level.
 */
fun openVoiceCloneRecord(context: Context) {
    VoiceCloneRecordActivity.start(context)
}

/**
 * Checks login on the caller's thread, then requests audio permission in a coroutine, and opens
 * the media picker only when the permission is granted.
 */
fun openAudioImport(
    context: Context,
    scope: CoroutineScope,
    pickerLauncher: ActivityResultLauncher<Intent>
) {
    if (DataHelper.getUser() == null) {
        // As in the clone effect, the cast requires context to be a FragmentActivity.
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    // The permission request runs on the IO dispatcher, off the main thread, while the picker is
    // started back on Main.
    scope.launch(Dispatchers.IO) {
        val isPermissionOpen = PermissionChecker.checkPermission(false, true)
        // A denied permission ends the coroutine silently, with no picker and no message.
        if (isPermissionOpen) {
            withContext(Dispatchers.Main) {
                // Limits the picker to the audio tab. The picked result is delivered to
                // pickerLauncher, which belongs to the caller of VoiceCloneSelectPage, not to this
                // file.
                MediaPickerActivity.start(
                    context, AiModelTypes.OTHER,
                    arrayListOf(MediaTab.AUDIO.ordinal),
                    pickerLauncher
                )
            }
        }
    }

}
