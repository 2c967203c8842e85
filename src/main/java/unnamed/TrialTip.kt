/*
 * Hint shown over the watermark-removal screen during a free try: a small label just above the
 * bottom of the preview, whose height the screen records in previewHeight.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Reads previewHeight on every composition, so the label moves whenever the screen writes a new
 * height. The label always sits below the status bar.
 */
@Composable
fun TrialTip(previewHeight: MutableState<Dp>) {
    // The top offset is 48 dp plus the preview height less 40 dp, never below 48 dp. A 300 dp
    // preview gives 308 dp, and a 30 dp preview gives 48 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(top = 48.dp + (previewHeight.value - 40.dp).coerceAtLeast(0.dp)),
        contentAlignment = Alignment.Center
    ) {
        // A short padded label on a mostly opaque black rounded background, so it stays readable
        // over the preview.
        Text(
            text = stringResource(StringResources.have_3_trial_attempts),
            modifier = Modifier
                .background(Color(0xB2000000), RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
