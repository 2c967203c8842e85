/*
 * Builds a gift popup and hands back the boolean state that controls it, so the caller shows the
 * popup by setting that state to true and the same composable draws it. Each time the flag turns
 * true, a "Popups_Exposed" event is logged. Tapping the close icon or the Get button sets the flag
 * back to false and logs a "Popups_Button_Click" event with a label for the button. A type of 1
 * picks the "existing" wording, title and event label. Any other type, including null, picks the
 * "new" ones.
 */
package unnamed

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Must be called from the same place in the composition on every pass, because remember ties the
 * returned state to that call site.
 */
@Composable
fun rememberGiftBagDialog(credits: Int?, type: Int?) : MutableState<Boolean> {
    val context = LocalContext.current
    // Starts hidden; the caller owns the returned state and flips it to true to open the popup.
    val showDialog = remember { mutableStateOf(false) }

    // The first stop sits at 0.5, so the left half of the text is solid start color and the blend
    // to the end color runs only across the right half.
    val goldGradientColors =
        Brush.horizontalGradient(
            colorStops = arrayOf(
                0.5f to ThemeColors.gradientStart(),
                1.0f to ThemeColors.gradientEnd()
            )
        )

    // Keyed on the flag, so the effect restarts on every change; it logs only when the flag is
    // true, giving one exposure event for each hidden-to-shown change and none on closing.
    LaunchedEffect(showDialog.value) {
        if (showDialog.value) {
            val bundle = Bundle()
            // Only type 1 maps to "existing"; null and any other number log "new".
            bundle.putString("Label1", if (type == 1) "existing" else "new")
            EventTracker.logEventWithBundle(
                context,
                "Popups_Exposed",
                bundle
            )
        }
    }

    // While the flag is false nothing is composed, so setting it to false removes the dialog on
    // the next recomposition.
    if(showDialog.value) {
        // Back press and outside taps are turned off, so from inside the popup only the close icon
        // and the Get button close it.
        Dialog(
            onDismissRequest = { hideDialog(showDialog) },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // The -50dp offset lifts the centered content above the true center of the window.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(y = (-50).dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The background image sets this box's size, and the close icon, title, coin row
                // and body text below are placed on it with fixed dp offsets and padding, so they
                // line up only with that artwork.
                Box(
                    modifier = Modifier
                        .wrapContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(R.drawable.gift_bag_dialog_bg),
                        contentDescription = null,
                    )
                    // The -14dp/42dp offset moves the icon from the box corner onto the artwork's
                    // close spot.
                    Image(
                        painter = painterResource(R.drawable.svg_icon_close_gift),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = (-14).dp, y = 42.dp)
                            .clickable {
                                // The flag is cleared before the event is sent, so the dialog
                                // closes on the next frame even if logging is slow.
                                showDialog.value = false
                                val bundle = Bundle()
                                bundle.putString("Label1", "close")
                                bundle.putString("Label2", if (type == 1) "existing" else "new")
                                EventTracker.logEventWithBundle(
                                    context,
                                    "Popups_Button_Click",
                                    bundle
                                )
                            }
                    )
                    // The 133dp top padding drops the title below the artwork's top decoration;
                    // type 1 shows the upgrade title, any other type the newbie pack title.
                    Text(
                        text = if (type == 1) stringResource(R.string.upgrade_gift) else stringResource(R.string.newbie_pack),
                        modifier = Modifier.fillMaxWidth()
                            .padding(start = 28.dp, top = 133.dp, end = 28.dp)
                            .align(Alignment.TopCenter),
                        color = ThemeColors.textColor(),
                        fontSize = 20.sp,
                        fontStyle = FontStyle.Italic,
                        textAlign = TextAlign.Center,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W800)
                    )
                    
                    // Centered in the box and pushed 20dp down; both texts are shifted 20dp left
                    // so they overlap the coin image.
                    Row(
                        modifier = Modifier
                            .wrapContentWidth()
                            .align(Alignment.Center)
                            .offset(y = 20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.gift_bag_gold_coin),
                            contentDescription = null,
                        )
                        Text(
                            text = "+",
                            modifier = Modifier.offset(x = (-20).dp),
                            color = ThemeColors.textColor(),
                            fontSize = 32.sp,
                            fontStyle = FontStyle.Italic,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                brush = goldGradientColors,
                                fontWeight = FontWeight.W900
                            )
                        )
                        // maxLines of 2 lets a long credit count wrap instead of being cut off;
                        // the -5dp y offset raises the larger number to line up with the "+".
                        Text(
                            text = (credits ?: 0).toString(),
                            modifier = Modifier.offset(x = (-20).dp, y = (-5).dp),
                            color = ThemeColors.textColor(),
                            fontSize = 48.sp,
                            fontStyle = FontStyle.Italic,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            style = TextStyle(
                                brush = goldGradientColors,
                                fontWeight = FontWeight.W900
                            )
                        )
                    }
                    // Both strings get the credit count as a format argument, with null turned
                    // into 0, so for example credits = 30 fills 30 into whichever string the type
                    // selects.
                    Text(
                        text = if (type == 1) stringResource(R.string.gift_dialog_text, credits ?: 0) else stringResource(R.string.get_30_credits, credits ?: 0),
                        modifier = Modifier.fillMaxWidth()
                            .padding(start = 28.dp, end = 28.dp, bottom = 45.dp)
                            .align(Alignment.BottomCenter),
                        color = ThemeColors.textColor(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
                    )
                }

                // Keeps a 24dp gap between the artwork and the Get button.
                Spacer(modifier = Modifier.height(24.dp))

                // Modifier order matters here: background and clickable come before padding, so
                // the gradient pill and the tap area both cover the 14dp by 95dp padding around
                // the label.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    ThemeColors.buttonGradientStart(),
                                    ThemeColors.buttonGradientEnd(),
                                )
                            ),
                            shape = RoundedCornerShape(59.dp)
                        )
                        .clickable {
                            // Closing comes first, as on the close icon; the event differs only in
                            // its "Get" Label1.
                            showDialog.value = false
                            val bundle = Bundle()
                            bundle.putString("Label1", "Get")
                            bundle.putString("Label2", if (type == 1) "existing" else "new")
                            EventTracker.logEventWithBundle(
                                context,
                                "Popups_Button_Click",
                                bundle
                            )
                        }
                        .padding(vertical = 14.dp, horizontal = 95.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The column wraps a single label, and the box padding sets the button's size.
                    Column (
                            modifier = Modifier
                                .align(Alignment.Center),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.get),
                            color = ThemeColors.buttonTextColor(),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle.copy(
                                fontWeight = FontWeight.W600
                            )
                        )
                    }
                }
            }
        }
    }

    // The same remembered state object is returned on every pass, so the caller's writes stay in
    // effect across recompositions.
    return showDialog
}

// The dialog's dismiss callback is hideDialog in YearDiscordDialog.kt: it only clears the flag.
