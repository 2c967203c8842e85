/*
 * Provides two composable helpers. Each remembers a Boolean state and, while that state is true,
 * shows a modal dialog with a white circular spinner; the second helper also shows a caption under
 * the spinner. The caller sets the returned state's value to true to show the dialog and calls
 * dismiss or dismissWithText to hide it. Back presses and outside taps are disabled, so the dialog
 * closes only through that state. The helper must be called on every recomposition so the
 * remembered state survives and the dialog follows its value.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * هوك: عرض وإخفاء حوار تحميل بأسلوب Compose.
 * @return حالة عرض حوار التحميل.
 */
@Composable
fun rememberLoadingDialog(): MutableState<Boolean> {
    // remember keeps the same state object across recompositions, so the reference handed to the
    // caller stays live; it starts false, so nothing shows until the caller sets it.
    val dialogState = remember { mutableStateOf(false) }

    // Reading value here subscribes this composition, so each write recomposes and adds or removes
    // the dialog.
    if (dialogState.value) {
        Dialog(
            onDismissRequest = { dialogState.dismiss() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            content = {
                Box {
                    Spinner(
                        modifier = Modifier
                            .size(36.dp)
                            .align(Alignment.Center),
                        color = Color.White
                    )
                }
            }
        )
    }
    return dialogState
}

/**
 * هوك: عرض وإخفاء حوار تحميل مع نص بأسلوب Compose.
 * @param string النص الذي سيتم عرضه أسفل مؤشر التحميل.
 * @return حالة عرض حوار التحميل.
 */
@Composable
fun rememberLoadingDialogBytext(string: String): MutableState<Boolean> {
    val dialogState = remember { mutableStateOf(false) }

    if (dialogState.value) {
        Dialog(
            onDismissRequest = { dialogState.dismissWithText() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            content = {
                Box(modifier = Modifier.Companion, contentAlignment = Alignment.TopStart) {
                    // The column is centred in the box, while the spinner and caption stack from
                    // the top, each centred horizontally.
                    Column (modifier = Modifier.Companion.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(36.dp),
                            color = Color.White,
                            trackColor = Color.White.withAlpha(0.1f),
                            strokeCap = StrokeCap.Round
                        )

                        // The caption comes from the current call's argument, so passing a new
                        // string updates the text without resetting the dialog's visibility.
                        Text(
                            text = string,
                            color = Color.White,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        )
    }
    return dialogState
}

/**
 * إخفاء حوار التحميل مع نص.
 */
fun MutableState<Boolean>.dismissWithText() {
    // Behaves the same as dismiss and only hides the dialog; it does not touch the caption.
    value = false
}

/** The loading dialog with a message (verifying the order), under the names the pay pages give it. */
@Composable
fun rememberTextState(string: String): MutableState<Boolean> = rememberLoadingDialogBytext(string)

@Composable
fun rememberMessageState(string: String): MutableState<Boolean> = rememberLoadingDialogBytext(string)

@Composable
fun rememberVerifyDialogState(string: String): MutableState<Boolean> = rememberLoadingDialogBytext(string)

/** The loading dialog with a caption under the link page's name. */
@Composable
fun rememberLoadingDialogWithText(string: String): MutableState<Boolean> = rememberLoadingDialogBytext(string)

/** The plain loading dialog under the discount page's name. */
@Composable
fun rememberProgressDialogState(): MutableState<Boolean> = rememberLoadingDialog()

/** The plain loading dialog under the settings page's name. */
@Composable
fun ProgressDialog(): MutableState<Boolean> = rememberLoadingDialog()

/** The gift popup (credits granted, their kind) under the settings page's name. */
@Composable
fun LoadingDialog(credits: Int?, type: Int?): MutableState<Boolean> = rememberGiftBagDialog(credits, type)
