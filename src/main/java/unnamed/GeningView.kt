/*
 * The "generating" overlay of the template image-to-video page, shown while the view model's
 * overlayVisibleState is true (the job is being uploaded and submitted): a dim full-size mask
 * that takes every tap, with a spinner and the processing text in its centre.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.noRippleClick

@Composable
fun GeningView() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.overlayMask)
            .noRippleClick { },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = Color.White)
        Text(
            stringResource(StringRes.processing),
            modifier = Modifier.padding(top = 12.dp),
            color = Color.White,
            fontSize = 14.sp,
        )
    }
}
