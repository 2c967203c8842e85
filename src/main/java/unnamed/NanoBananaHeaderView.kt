/*
 * The 48 dp bar at the top of the Nano Banana page: a close icon that finishes the page's activity
 * and the "Nano Banana" title in the middle.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * Takes no parameters and keeps no state, so every call draws the same bar from the composition's
 * context alone.
 */
@Composable
fun NanoBananaHeaderView() {
    // Read here because LocalContext can only be read during composition, while the click lambda
    // below runs later and needs the context to find the activity.
    val context = LocalContext.current
    // The 12 dp start padding insets the whole box, so the centred title sits 6 dp right of the
    // screen's middle.
    Box(modifier = Modifier.fillMaxWidth().padding(start = 12.dp).height(48.dp)) {
        // When findActivity returns null the tap does nothing, because finish is called through a
        // safe call.
        Image(
            painterResource(DrawableRes.svg_icon_close_white),
            contentDescription = "finish",
            modifier = Modifier.align(Alignment.CenterStart).antiShakeClick { findActivity(context)?.finish() }
        )
        // Declared after the icon, so the title draws on top where the two overlap.
        Text(
            text = stringResource(StringResources.nano_banana),
            modifier = Modifier.align(Alignment.Center),
            style = defaultTextStyle,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            color = ThemeColors.textPrimary()
        )
    }
}
