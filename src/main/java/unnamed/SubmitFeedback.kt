/*
 * Sends the form's fields to the view model, then applies the outcome to the caller's Compose
 * states on the main thread. Because the caller owns those states and lists, resetting them here
 * empties the visible form.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvinix.ven.ui.setting.viewmodel.SettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Submits the feedback, then on the main thread ends the submitting state, resets the form on success and shows a toast.
 */
internal suspend fun SubmitFeedback(
    model: SettingViewModel?,
    context: Context,
    title: String,
    imagePaths: SnapshotStateList<String>,
    logPaths: SnapshotStateList<String>,
    emailState: MutableState<String>,
    selectedTypeState: MutableState<String>,
    contentState: MutableState<String>,
    isSubmittingState: MutableState<Boolean>
) {
    // A null model gives a null result, which is handled as a failure. The body joins the title,
    // type and content: "T", "Bug" and "crash" give "T  \n Bug: crash".
    val isSuccess = model?.submitFeedback(
        feedbackType = context.getString(StringResources.obvinix_vikpea),
        email = getEmail(emailState),
        description = "${title}  \n ${getSelectedType(selectedTypeState)}: ${getContentText(contentState)}",
        logFiles = imagePaths,
        localPath = logPaths
    )

    // Switch the coroutine context to the Main thread for UI updates
    withContext(Dispatchers.Main) {
        // The submitting flag is cleared for both outcomes, before the result is checked.
        isSubmittingState.value = false

        // Only an explicit true counts as success. False and null both take the error branch.
        if (isSuccess == true) {
            // Reset all states
            setEmail(emailState, "")
            setFeedbackTypeText(selectedTypeState, "")
            setContentText(contentState, "")
            // Attachments are cleared only on success, so after a failure the form keeps all of
            // its input.
            imagePaths.clear()
            logPaths.clear()

            ToastHelper.show(
                StringResources.submit_success,
                context,
                ToastType.SUCCESS
            )

        } else {
            ToastHelper.show(
                StringResources.submit_failed,
                context,
                ToastType.ERROR
            )
        }
    }
}

private fun getEmail(state: MutableState<String>): String = state.value

private fun getSelectedType(state: MutableState<String>): String = state.value

private fun getContentText(state: MutableState<String>): String = state.value

private fun setEmail(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setFeedbackTypeText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setContentText(state: MutableState<String>, value: String) {
    state.value = value
}
