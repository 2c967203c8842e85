/*
 * Builds a feedback dialog body in Compose: FeedbackView keeps the typed text in remembered state
 * and hands it to FeedbackTextField, which sends each edit back through onValueChange, so the text
 * lives only in the view. The field shows a border while focused and a live count against a
 * 100-character limit. The view's submit box is clickable only while the text is non-empty and at
 * most 100 characters. Submitting dismisses the optional dialog and logs an event with the label
 * and text, while the other box only dismisses.
 */
@file:JvmName("FeedbackViewKt")
package unnamed

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.base.dialog.BaseDialog
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun FeedbackTextField(
    content: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier
) {
    // Remembered so the same instance survives recomposition; passing it to the TextField below is
    // what makes isFocused track that field's focus.
    var interactionSource = remember { MutableInteractionSource() }
    // Because isFocused is state, each focus change recomposes this function and swaps the border
    // modifier in or out.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The border is only drawn while the field has focus
    val borderModifier = if (isFocused) {
        Modifier.border(1.dp, ThemeColors.primary(), RoundedCornerShape(12.dp))
    } else {
        Modifier
    }

    // The Box layers the counter Row over the TextField and paints the surface color with 12dp
    // corners behind it.
    Box(
        modifier = modifier.fillMaxWidth().then(borderModifier).height(120.dp).background(
            ThemeColors.surface(), MaterialTheme.shapes.small.copy(
                CornerSize(12.dp)
            )
        )
    ) {
        // Input length is not capped here: text past 100 characters is accepted and only flagged
        // by the counter color and by the submit check in FeedbackView.
        TextField(
            value = content,
            onValueChange = { onValueChange(it) },
            interactionSource = interactionSource,
            modifier = modifier.fillMaxWidth().then(borderModifier).height(120.dp),
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            ),
            placeholder = {
                Text(
                    fontSize = 16.sp,
                    text = hint,
                    color = ThemeColors.textSecondary(),
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500)
                )
            },
            shape = MaterialTheme.shapes.small.copy(CornerSize(12.dp)),
            colors = TextFieldDefaults.colors(
                focusedTextColor = ThemeColors.primary(),
                unfocusedTextColor = ThemeColors.primary(),
                focusedContainerColor = ThemeColors.surface(),
                unfocusedContainerColor = ThemeColors.surface(),
                disabledContainerColor = ThemeColors.surface(),
                cursorColor = ThemeColors.primary(),
                focusedIndicatorColor = ThemeColors.outline(),
                unfocusedIndicatorColor = ThemeColors.outline(),
                disabledIndicatorColor= ThemeColors.outline()
            ),
        )
        // Character counter, highlighted once the text exceeds 100 characters
        Row(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 9.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Counts String.length, which is UTF-16 units. For example, 100 characters show "100"
            // in the secondary color, and 101 show "101" in the error color.
            Text(
                text = content.length.toString(),
                color = if (content.length <= 100) ThemeColors.textSecondary() else ThemeColors.error(),
                fontSize = 12.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
            )
            // Fixed suffix, so the counter reads like "42/100".
            Text(
                text = "/100",
                color = ThemeColors.textSecondary(),
                fontSize = 12.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
            )
        }
    }
}

/**
 * Both parameters are optional. With a null dialog, neither box dismisses anything, but submit
 * still logs the event. The label is sent as-is and is empty by default.
 */
@Composable
@JvmName("feedbackView")
fun FeedbackView(
    dialog: BaseDialog? = null,
    label: String = ""
) {
        // Read during composition because composition locals cannot be read inside the click
        // lambda below, which runs outside composition.
        var context = LocalContext.current

    // Single source of truth for the feedback text. It survives recomposition but starts empty
    // again whenever the view re-enters composition.
    var feedbackText by remember { mutableStateOf("") }
    Card(
        modifier = Modifier.width(320.dp).wrapContentHeight(),
        colors = CardColors(
            containerColor = ThemeColors.onPrimary(),
            contentColor = ThemeColors.onSurface(),
            disabledContainerColor = ThemeColors.onPrimary(),
            disabledContentColor = ThemeColors.onSurface()
        ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 24.dp)
                .background(ThemeColors.onPrimary(), shape = RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                fontSize = 16.sp, text = stringResource(StringResources.we_are_sorry),
                color = ThemeColors.textPrimary(),
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The field is stateless. Each edit replaces feedbackText, which recomposes both the
            // counter and the submit box's enabled check.
            FeedbackTextField(
                content = feedbackText,
                onValueChange = {
                    feedbackText = it
                },
                hint = stringResource(StringResources.share_your_thoughts),
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Left box: it only dismisses the dialog when one is given and never logs
                // anything.
                Box(
                    modifier = Modifier
                        .height(52.dp)
                        .width(130.dp)
                        .clip(RoundedCornerShape(48.dp))
                        .border(1.dp, ThemeColors.primary(), RoundedCornerShape(48.dp))
                        .antiShakeClick{ dialog?.dismiss() }
                ) {
                    Text(
                        fontSize = 16.sp,
                        text = stringResource(StringResources.scoring_guiding_title),
                        color = ThemeColors.primary(),
                        modifier = Modifier.align(Alignment.Center),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500)
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // Enabled only for 1 to 100 characters. Empty text or 101 characters disables the
                // click, but the background stays the same, so only the counter's color shows why.
                Box(
                    modifier = Modifier
                        .height(52.dp)
                        .width(130.dp)
                        .background(ThemeColors.primary(), RoundedCornerShape(48.dp))
                        .clickable(feedbackText.isNotEmpty() && feedbackText.length <= 100) {
                            // Dismisses before logging. feedbackText and label were already read
                            // when this lambda was built, so the bundle still gets the current
                            // values.
                            dialog?.dismiss()
                            var bundle = Bundle()
                            bundle.putString("Label1", label)
                            bundle.putString("Label2", feedbackText)
                            // Logs the "Rating_Feedback" event with Label1 holding the label and
                            // Label2 holding the typed text, using the context captured at
                            // composition.
                            EventTracker.logEventWithBundle(context, "Rating_Feedback", bundle)
                        }
                ) {
                    Text(
                        fontSize = 16.sp, text = stringResource(StringResources.submit), color = ThemeColors.onPrimary(),
                        modifier = Modifier.align(Alignment.Center),
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
        }
    }
}
