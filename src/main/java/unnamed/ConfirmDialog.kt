/*
 * Builds a remembered confirmation dialog whose visibility lives in a MutableState<Boolean>.
 * rememberConfirmDialog returns that state. The caller opens the dialog by setting it to true, and
 * every close path sets it back to false. While it is true, the function draws a fixed-width card
 * with a close icon, a title and optional extra content in a chosen order, a message, one or two
 * action buttons and an optional reminder toggle. Each button runs its caller callback first and
 * then hides the dialog. The reminder flag is kept separately so that its checked state survives
 * recompositions.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.layoutInPlace

/**
 * Both texts and both callbacks default to empty values, so a bare call gives a dialog with only
 * the close icon, an empty message and a label-less second button. textAlign applies only to the
 * message. The title is always centred whatever this parameter holds.
 */
@Composable
fun rememberConfirmDialog(
    extraContent: (@Composable () -> Unit)? = null,
    title: String = "",
    message: String = "",
    secondButtonText: String = "",
    firstButtonText: String = "",
    onSecondClick: () -> Unit = {  },
    onFirstClick: () -> Unit = {  },
    textAlign: TextAlign = TextAlign.Center,
    emphasizedMessage: Boolean = false,
    showReminder: Boolean = false,
    keepInPlace: Boolean = true,
    contentFirst: Boolean = false,
    onReminderToggle: (Boolean) -> Unit = {},
): MutableState<Boolean> {
    // This same instance is returned to the caller, so writes from outside and hideDialog act on
    // one shared value, and each write triggers recomposition of this function.
    val showDialog = remember { mutableStateOf(false) }
    // Remembered outside the showDialog branch, so a checked reminder stays checked when the
    // dialog is closed and reopened, as long as this composable stays in the composition.
    val reminderState = remember { mutableStateOf(false) }

    // This is the single close path used by the close icon, both buttons and onDismissRequest.
    // Flipping the state removes the Dialog on the next recomposition.
    fun hideDialog() { showDialog.value = false }

    // The Dialog is emitted only while the state is true. Setting it to false drops the whole
    // subtree from the composition.
    if (showDialog.value) {
        // With back-press and outside-tap dismissal both disabled, the user can leave only through
        // the close icon or one of the buttons.
        Dialog(
            onDismissRequest = { hideDialog() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {
            // The width is fixed at 360.dp regardless of screen size, and the height follows the
            // content. The disabled colours repeat the enabled ones, so the card looks the same in
            // either state.
            Card(
                modifier = Modifier.width(360.dp).wrapContentHeight(),
                colors = CardColors(
                    containerColor = ThemeColors.surface(),
                    contentColor = ThemeColors.onSurface(),
                    disabledContainerColor = ThemeColors.surface(),
                    disabledContentColor = ThemeColors.onSurface()
                )
            ) {
                // An Offset.Infinite end is resolved by Compose to the bottom-right of the drawn
                // area. The gradient therefore runs diagonally from the top-left corner across the
                // column, clipped to 12.dp rounded corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    ThemeColors.dialogGradientStart(),
                                    ThemeColors.dialogGradientEnd(),
                                ),
                                start = Offset.Zero,
                                end = Offset.Infinite
                            ),
                            shape = RoundedCornerShape(12.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This full-width box exists only to place the close icon at the top-right.
                    // Its layout is further shaped by layoutInPlace, which receives keepInPlace as
                    // given.
                    Box(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight().layoutInPlace(keepInPlace),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // contentDescription is null, so accessibility services get no label for
                        // this close control. The padding comes before clickable in the chain, so
                        // the padded area is not part of the touch target.
                        Image(
                            painter = painterResource(DrawableRes.svg_icon_close_white),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 8.dp, end = 12.dp)
                                .clickable { hideDialog() }
                        )
                    }
                    // The 24.dp side and bottom padding has no top value, so content sits directly
                    // under the close-icon box.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Title / extraContent
                        if (contentFirst) {
                            // When contentFirst is true, the extra content is placed above the
                            // title. Each part adds its own 8.dp bottom gap only when it is
                            // present.
                            if (extraContent != null) {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) { extraContent() }
                            }
                            // An empty title is skipped entirely, so no blank line or 8.dp gap is
                            // left behind.
                            if (title.isNotEmpty()) {
                                Text(
                                    text = title,
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    color = ThemeColors.textPrimary(),
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center,
                                    style = VenAppTheme.defaultTextStyle.copy(
                                        fontWeight = FontWeight.SemiBold
                                    )
                                )
                            }
                        } else {
                            // This is the default order: the title first, then the extra content.
                            // It uses the same styling as the contentFirst branch.
                            if (title.isNotEmpty()) {
                                Text(
                                    text = title,
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    color = ThemeColors.textPrimary(),
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center,
                                    style = VenAppTheme.defaultTextStyle.copy(
                                        fontWeight = FontWeight.SemiBold
                                    )
                                )
                            }
                            // The extra content is centred in a full-width box, whatever alignment
                            // it uses internally.
                            if (extraContent != null) {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) { extraContent() }
                            }
                        }

                        // Message
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth(),
                            color = ThemeColors.textPrimary(),
                            fontSize = if (emphasizedMessage) 16.sp else 14.sp,
                            textAlign = textAlign,
                            style = VenAppTheme.defaultTextStyle.copy(
                                fontWeight = if (emphasizedMessage) FontWeight.SemiBold else FontWeight.Normal
                            )
                        )

                        // The message is drawn even when it is empty, so this 24.dp gap always
                        // separates the text block from the buttons.
                        Spacer(modifier = Modifier.height(24.dp))

                        // Buttons row
                        Row(
                            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // An empty firstButtonText omits the first button and its spacer. The
                            // second button then takes the whole row through its weight. When both
                            // are shown, each gets half the width left after the 16.dp spacer. For
                            // example, 312.dp of inner width gives (312 − 16) / 2 = 148.dp per
                            // button.
                            if (firstButtonText.isNotEmpty()) {
                                // The lambda is rebuilt only when onFirstClick changes identity.
                                // The caller's action runs before hideDialog, so it still executes
                                // while the dialog is visible.
                                val onFirstButtonClick = remember(onFirstClick) {
                                    {
                                        onFirstClick();
                                        hideDialog()
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(56.dp)
                                        .background(
                                            color = ThemeColors.buttonBackground(),
                                            shape = RoundedCornerShape(16.dp)
                                        )
                                        .clickable(onClick = onFirstButtonClick),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Text(
                                        text = firstButtonText,
                                        modifier = Modifier.align(Alignment.Center),
                                        color = ThemeColors.textPrimary(),
                                        fontSize = 12.sp,
                                        style = VenAppTheme.defaultTextStyle.copy(
                                            fontWeight = FontWeight.SemiBold
                                        )
                                    )
                                }
                                // This spacer belongs to the first button and disappears with it,
                                // so a lone second button has no left gap.
                                Spacer(modifier = Modifier.width(16.dp))
                            }

                            // This follows the same order as the first button: run onSecondClick,
                            // then close. The second button is drawn whatever secondButtonText
                            // holds.
                            val onSecondButtonClick = remember(onSecondClick) {
                                {
                                    onSecondClick();
                                    hideDialog()
                                }
                            }
                            // With stops at 0.5 and 1.0, the left half of the button is solid
                            // accentStart. The colour blends into accentEnd only across the right
                            // half.
                            val accentGradient = Brush.horizontalGradient(
                                0.5f to ThemeColors.accentStart(),
                                1.0f to ThemeColors.accentEnd(),
                            )
                            // Weight 1f matches the first button, so the two split the row
                            // equally. A lone second button fills all of it.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(56.dp)
                                    .background(
                                        brush = accentGradient,
                                        shape = RoundedCornerShape(16.dp)
                                    )
                                    .clickable(onClick = onSecondButtonClick),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Text(
                                    text = secondButtonText,
                                    modifier = Modifier.align(Alignment.Center),
                                    color = ThemeColors.textPrimary(),
                                    fontSize = 12.sp,
                                    style = VenAppTheme.defaultTextStyle.copy(
                                        fontWeight = FontWeight.SemiBold
                                    )
                                )
                            }
                        }

                        // Reminder row
                        if (showReminder) {
                            // The flag is flipped first, and the new value is what the callback
                            // receives. For example, an unchecked reminder becomes true, then
                            // onReminderToggle(true) is called. The dialog stays open.
                            val onReminderClick = remember(onReminderToggle) {
                                {
                                    reminderState.value = !reminderState.value;
                                    onReminderToggle(reminderState.value)
                                }
                            }
                            // The whole full-width row is the tap target, so a tap on either the
                            // icon or the label toggles the reminder. The click is routed through
                            // antiShakeClick rather than clickable.
                            Row(
                                modifier = Modifier
                                    .padding(top = 24.dp)
                                    .fillMaxWidth()
                                    .antiShakeClick(onClick = onReminderClick),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon is chosen from reminderState on each recomposition, so
                                // it always reflects the current flag. It is cropped to 16.dp.
                                Image(
                                    painter = painterResource(
                                        if (reminderState.value) DrawableRes.svg_icon_selected_white_small
                                        else DrawableRes.svg_icon_not_selected_white_small
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier.size(16.dp),
                                    contentScale = ContentScale.Crop
                                )
                                // The label comes from a string resource rather than a parameter,
                                // so every caller that enables showReminder shows the same text.
                                Text(
                                    text = stringResource(StringResources.avatars_reminder),
                                    modifier = Modifier.padding(start = 4.dp),
                                    color = ThemeColors.textPrimary(),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The state is returned rather than a show function, so callers open the dialog with
    // state.value = true. They can also read the value to learn whether the dialog is currently
    // displayed.
    return showDialog
}

/**
 * The confirm dialog with a cancel button (the first, on the left) and an ok button (the second,
 * on the right). Returns the state that shows it.
 */
@Composable
fun ConfirmDialog(
    message: String = "",
    cancelText: String = "",
    okText: String = "",
    onCancel: () -> Unit = {},
    onOk: () -> Unit = {},
    textAlign: TextAlign = TextAlign.Center,
): MutableState<Boolean> = rememberConfirmDialog(
    message = message,
    firstButtonText = cancelText,
    secondButtonText = okText,
    onFirstClick = onCancel,
    onSecondClick = onOk,
    textAlign = textAlign
)

/** The confirm dialog under the names the profile page gives: content, confirm and cancel. */
@Composable
fun rememberConfirmDialogState(
    content: String = "",
    confirmText: String = "",
    cancelText: String = "",
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
): MutableState<Boolean> = ConfirmDialog(message = content, cancelText = cancelText, okText = confirmText, onCancel = onCancel, onOk = onConfirm)
