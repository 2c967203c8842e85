/*
 * Shows a full-size network error screen with an icon, an error message and a pill-shaped retry
 * button stacked in a column. The column is centered on the screen, and a button click is passed
 * directly to the caller's onRetryClick with no state kept here.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CommonNetErrorRetryView(modifier: Modifier = Modifier, onRetryClick: () -> Unit) {
    // The caller's modifier is applied before fillMaxSize, so the box expands into whatever space
    // the caller allows. Its TopStart alignment does not affect the column, because the column
    // sets align(Alignment.Center) explicitly.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The column wraps its content height and uses Arrangement.Top, so the icon, message and
        // button stay packed together and the group is centered as a whole.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(R.drawable.wifiicon),
                contentDescription = "",
                modifier = Modifier.width(65.dp).height(55.dp),
            )
            Text(
                text = stringResource(R.string.network_error_long),
                modifier = Modifier.padding(top = 24.dp),
                color = Color.White.withAlpha(0.7f),
                fontSize = 12.sp,
            )
            // Content padding is zero, so the 106 by 52 dp button gives its whole area to the
            // label. The 48 dp corner radius is more than half the 52 dp height, so both ends are
            // drawn as full semicircles. The transparent container leaves only the label showing.
            Button(
                onClick = { onRetryClick() },
                modifier = Modifier
                    .padding(top = 20.dp)
                    .width(106.dp)
                    .height(52.dp),
                shape = RoundedCornerShape(48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                ),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
            ) {
                // The label fills the button, so TextAlign.Center centers it across the full 106
                // dp width.
                Text(
                    text = "Retry",
                    modifier = Modifier.fillMaxSize(),
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    fontSize = 16.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}
