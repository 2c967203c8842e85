/*
 * Draws the rename card's body: a close icon, a title, a single-line name field and a confirm
 * button, all on a rounded gradient background. All state comes in through the constructor. The
 * field writes into the shared name state through a length check. Confirming hides the dialog,
 * copies the typed name into the SharedVoices object, persists it through DataHelper with the
 * given Context, and then calls onDismiss. Closing only hides the dialog and does not call
 * onDismiss.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.SharedVoices

/**
 * Holds no state of its own. Each constructor value is a reference shared with the composable that
 * builds it, so writes to showDialog or nameState here are seen there at once.
 */
class RenameDialogCardContent(
    val brush: Brush,
    val showDialog: MutableState<Boolean>,
    val voices: SharedVoices?,
    val context: Context,
    val onDismiss: () -> Unit,
    val nameState: MutableState<String>
) {

    /**
     * Declared as a ColumnScope extension so that it can only be called from column content, such
     * as a Card body.
     */
    @Composable
    fun ColumnScope.renderCard() {

        Column(

            modifier = Modifier

                .fillMaxWidth()

                .wrapContentHeight()

                .background(brush, RoundedCornerShape(12.dp)),

            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.Start,

        ) {

            // The full-width box lets the close icon be pinned to the card's top-right corner.
            Box(

                modifier = Modifier

                    .fillMaxWidth()

                    .wrapContentHeight(), contentAlignment = Alignment.TopStart

            ) {

                Image(

                    painter = painterResource(DrawableRes.svg_icon_close_white),

                    contentDescription = null,

                    modifier = Modifier

                        .align(Alignment.TopEnd)

                        .padding(top = 8.dp, end = 12.dp)

                        .clickable {

                            // Closing leaves the typed name and the voice untouched, and onDismiss
                            // is not called on this path.
                            onCloseClick(showDialog)

                        }

                )

            }

            Column(

                modifier = Modifier

                    .fillMaxWidth()

                    .padding(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 24.dp),

                horizontalAlignment = Alignment.CenterHorizontally

            ) {

                Text(

                    text = stringResource(StringResources.avatars_rename),

                    modifier = Modifier

                        .fillMaxWidth(),

                    color = ThemeColors.textPrimary(),

                    fontSize = 16.sp,

                    textAlign = TextAlign.Center,

                    style = VenAppTheme.defaultTextStyle.copy(

                        fontWeight = FontWeight.W600

                    )

                )



                Spacer(modifier = Modifier.height(16.dp))



                // Each keystroke goes through onNameChanged, so the displayed value never grows
                // past the length limit.
                TextField(

                    value = nameState.value,

                    onValueChange = { onNameChanged(nameState, it) },

                    modifier = Modifier

                        .fillMaxWidth(),

                    singleLine = true,

                    shape = MaterialTheme.shapes.small.copy(

                        CornerSize(12.dp),

                        CornerSize(12.dp),

                        CornerSize(12.dp),

                        CornerSize(12.dp)

                    ),

                    colors = TextFieldDefaults.colors(

                        focusedTextColor = ThemeColors.textPrimary(),

                        unfocusedTextColor = ThemeColors.textPrimary(),

                        focusedContainerColor = ThemeColors.inputBackground(),

                        unfocusedContainerColor = ThemeColors.inputBackground(),

                        disabledContainerColor = ThemeColors.inputBackground(),

                        cursorColor = ThemeColors.textPrimary(),

                        focusedIndicatorColor = ThemeColors.inputIndicator(),

                        unfocusedIndicatorColor = ThemeColors.inputIndicator(),

                        disabledIndicatorColor = ThemeColors.inputIndicator(),

                    ),

                )



                Spacer(modifier = Modifier.height(24.dp))



                // The colour stops keep the first half solid in the first colour and blend into
                // the second colour toward the right edge. At 150dp wide, that is 75dp of solid
                // colour followed by 75dp of blending.
                Box(

                    modifier = Modifier

                        .width(150.dp)

                        .height(56.dp)

                        .background(

                            Brush.horizontalGradient(

                                colorStops = *arrayOf(

                                    0.5f to ThemeColors.buttonGradientStart(),

                                    1.0f to ThemeColors.buttonGradientEnd()

                                )

                            ),

                            RoundedCornerShape(16.dp)

                        )

                        .clickable {

                            onConfirmClick(

                                showDialog, voices, context, onDismiss, nameState

                            )

                        },

                    contentAlignment = Alignment.TopStart

                ) {

                    Text(

                        text = stringResource(StringResources.avatars_confirm),

                        modifier = Modifier.align(Alignment.Center),

                        color = ThemeColors.textPrimary(),

                        fontSize = 12.sp,

                        style = VenAppTheme.defaultTextStyle.copy(

                            fontWeight = FontWeight.W600

                        )

                    )

                }

            }

        }

    }

    /**
     * Only hides the dialog. Nothing is saved.
     */
    private fun onCloseClick(showDialog: MutableState<Boolean>) {

        showDialog.value = false

    }

    // Names longer than 30 characters are ignored
    private fun onNameChanged(

        nameState: MutableState<String>,

        newName: String

    ) {

        // A change is accepted whole or dropped whole. With 30 characters already typed, a 31st
        // keystroke is ignored. Pasting text that would bring the total to 35 is rejected entirely
        // rather than cut down to 30.
        if (newName.length <= 30) {

            nameState.value = newName

        }

    }

    /**
     * Takes its states as parameters even though the same values are constructor properties, and
     * renderCard passes those properties in.
     */
    private fun onConfirmClick(

        showDialog: MutableState<Boolean>,

        myAvatar: SharedVoices?,

        context: Context,

        onDismiss: () -> Unit,

        newMyAvatarName: MutableState<String>

    ) {

        // The dialog is hidden first, before the save work runs, so it closes at once.
        showDialog.value = false

        // The name is written onto the existing object rather than a copy, so anyone holding that
        // SharedVoices reference sees the new name. A null voice skips this step.
        myAvatar?.let {

            it.name = newMyAvatarName.value

        }

        // This runs even when myAvatar is null. An empty name is not rejected before it is stored.
        DataHelper.updateMyVoice(context, myAvatar)

        // This is the only path that calls onDismiss, after the save call returns.
        onDismiss()

    }

}
