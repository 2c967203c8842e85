/*
 * Logs a series of analytics events about an avatar submission, then hands off to
 * SubmitAvatarAction on the main thread. Every event is built from the shared DigitalHumanState.
 * The events fire before any validation, so they are recorded even when SubmitAvatarAction rejects
 * the input and returns early.
 */
package com.obvinix.ven.ui.aihuman.view

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DigitalHumanState
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.PermissionType

suspend fun TrackAvatarAnalytics(
    context: Context,
    state: DigitalHumanState,
    submitting: MutableState<Boolean>,
    petMode: MutableIntState,
    scope: CoroutineScope,
    viewModel: AiHumanViewModel?,
    loadingDialog: LoadingDialogViewModel?,
    showProgress: Boolean,
    durationState: MutableLongState
) {
    EventTracker.logFirstOpenEvent(
        context,
        PermissionType.getFlag()
    )

    val label1 = FileUtils.getFileName(state.photoPath.value)
    val bundle = Bundle().apply {
        putString("Label1", label1)
        // The size is divided by 1,048,576 before getFileSizeRange picks its bucket, so the range
        // is chosen from the size in whole units of 1024*1024.
        putString(
            "Label2", EventTracker.getFileSizeRange(
                FileUtils.getFileSize(state.photoPath.value)
                        / (1024 * 1024)
            )
        )
        putString("Label3", FileUtils.getFileType(state.photoPath.value))
    }
    EventTracker.logEventWithBundle(context, "Avatar_Select", bundle)

    // These defaults stay in place when selectedVoiceIndex is none of 0, 1 or 2. For example,
    // index 3 sends Label1 "text" and an empty Label2.
    var label2 = "text"
    var label3 = ""
    var label4 = "Label2"
    when (state.selectedVoiceIndex.intValue) {
        0 -> {
            label2 = "text"
            label3 = state.typedScript.value.length.toString()
            label4 = "Label2"
        }

        1 -> {
            label2 = "record"
            // Integer division by 1,000,000 truncates, so 2,500,000 becomes "2s", while
            // SubmitAvatarAction rounds the same value to 3.
            label3 = state.durationMicros.longValue.div(1000 * 1000).toString() + "s"
            label4 = "Label3"
        }

        2 -> {
            label2 = "audio"
            label3 = state.durationMicros.longValue.div(1000 * 1000).toString() + "s"
            label4 = "Label4"
        }
    }

    val bundle2 = Bundle().apply {
        putString("Label1", state.voices.value?.name ?: "")
    }
    EventTracker.logEventWithBundle(context, "Avatar_voiceclone_use", bundle2)

    val bundle3 = Bundle().apply {
        putString("Label1", label2)
        putString(label4, label3)
    }
    EventTracker.logEventWithBundle(context, "Avatar_Text_Upload", bundle3)
    if (state.selectedVoiceIndex.intValue == 0) {
        val bundle4 = Bundle().apply {
            // Label1 is null when no voice is chosen, which is also the case that reports
            // "unclicked" below.
            putString("Label1", state.voices.value?.name)
            putString("Label2", if (state.voices.value == null) "unclicked" else "click")
            putString(
                "Label3",
                if (state.voices.value?.isMyVoice == true) "myvoice" else "network"
            )
        }
        EventTracker.logEventWithBundle(context, "Avatar_Voice", bundle4)
    }
    // SubmitAvatarAction shows toasts and writes Compose state, so it runs on the main dispatcher
    // whatever thread the logging ran on.
    withContext(Dispatchers.Main) {
        SubmitAvatarAction(
            state,
            context,
            submitting,
            petMode,
            scope,
            viewModel,
            loadingDialog,
            showProgress,
            durationState
        )
    }
}
