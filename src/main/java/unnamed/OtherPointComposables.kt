/*
 * Content of OtherPointActivity: the credits page (PointsPage), themed, on a transparent surface,
 * with the AnalyticsEvent the activity was opened with provided through PointsLocalHolder.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel

object OtherPointComposables {
    val contentLambda: @Composable () -> Unit = {
        val event = AnalyticsEvent.from(LocalContext.current.findActivity()?.intent)
        CompositionLocalProvider(PointsLocalHolder.PointsLocal provides event) {
            VenAppTheme.ThemedContent {
                Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                    PointsPage(viewModel<PayViewModel>())
                }
            }
        }
    }
}
