/*
 * Shows a modal rename dialog for a SharedVoices item and hands its visibility flag back to the
 * caller, who opens it by setting the flag to true. The text holding the edited name lives here
 * and is passed, with the flag, into RenameDialogCardContent. That class draws the card and writes
 * to both states when the close or confirm action is used.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvinix.ven.model.aihuman.SharedVoices

/**
 * Both states are remembered per call site. Because the flag is returned, one caller can both read
 * it and toggle it.
 */
@Composable

fun rememberRenameDialog(

    voices: SharedVoices?,

    onDismiss: () -> Unit = {}

): MutableState<Boolean> {

    val context = LocalContext.current

    // The edited text outlives a close. After a close without confirming, reopening for the same
    // voice shows the unsaved edit, because the prefill effect only reruns when the voices key
    // changes.
    val nameState = remember { mutableStateOf("") }

    val showDialog = remember { mutableStateOf(false) }

    // Offset.Infinite as the end point stretches the gradient diagonally from the top-left corner
    // to the bottom-right corner of whatever area it fills.
    val brush = Brush.linearGradient(

        listOf(ThemeColors.dialogGradientStart(), ThemeColors.dialogGradientEnd()),

        start = Offset.Zero,

        end = Offset.Infinite

    )



    // Prefill the text field with the current name whenever the voice changes
    LaunchedEffect(voices) {

        // A null voice leaves the field as it is, either empty or holding the last name.
        voices?.let { item ->

            if (nameState.value != item.name) {

                nameState.value = item.name

            }

        }

    }



    if (showDialog.value) {

        // With back press and outside taps both disabled, this dismiss callback is not reached by
        // those gestures, so in practice only the card's close and confirm actions hide the
        // dialog.
        Dialog(

            onDismissRequest = { showDialog.value = false },

            properties = DialogProperties(

                dismissOnBackPress = false,

                dismissOnClickOutside = false

            )

        ) {

            Box(

                modifier = Modifier

                    .fillMaxSize(),

                contentAlignment = Alignment.TopStart

            ) {

                // The full-size box lets the 320dp card be centred explicitly inside the dialog
                // window.
                Card(

                    modifier = Modifier

                        .width(320.dp)

                        .align(Alignment.Center)

                        .wrapContentHeight(),

                    colors = CardColors(

                        containerColor = ThemeColors.surface(),

                        contentColor = ThemeColors.cardContentColor(),

                        disabledContainerColor = ThemeColors.surface(),

                        disabledContentColor = ThemeColors.cardContentColor()

                    ),

                ) {

                    // Here `with` puts the content object in scope, so its ColumnScope extension
                    // renderCard can be called inside the Card's column content.
                    with(

                        RenameDialogCardContent(

                            brush,

                            showDialog,

                            voices,

                            context,

                            onDismiss,

                            nameState

                        )

                    ) {

                        renderCard()

                    }

                }

            }

        }

    }

    // Only the flag is exposed. The name text and the drawn dialog stay internal to this
    // composable.
    return showDialog

}
