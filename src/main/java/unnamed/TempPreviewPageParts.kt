/*
 * The small pieces of the template preview page's grid: the window height above which the header
 * row counts as scrolled under the 100dp top bar, the loading row shown while the more-templates
 * list loads, and the end-of-list hint shown after it has loaded.
 */
package unnamed

import android.content.res.Resources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The top bar's height (100dp) in pixels. */
fun scrollThreshold(): Float = Resources.getSystem().displayMetrics.density * 100f

@Composable
fun placeholder() {
    Box(Modifier.fillMaxWidth().height(265.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(32.dp), color = ThemeColors.primaryTextColor())
    }
}

@Composable
fun endHint() {
    Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(StringIds.no_more_data), color = ThemeColors.secondaryTextColor(), fontSize = 12.sp)
    }
}
