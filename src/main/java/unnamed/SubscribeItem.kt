/*
 * One plan row of the paywall's list: the plan card, highlighted when selected. A tap hands the
 * plan to cbSelected, then reports the tap through cbShowPage with the page's context.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.obvinix.ven.ui.pay.model.SubModel

@Composable
fun SubscribeItem(
    event: AnalyticsEvent,
    subList: SubModel,
    isSelected: Boolean,
    cbShowPage: (Context, AnalyticsEvent, SubModel) -> Unit,
    cbSelected: (SubModel) -> Unit,
) {
    val context = LocalContext.current
    SubProductView(
        isSelected,
        subList,
        onClick = {
            cbSelected(subList)
            cbShowPage(context, event, subList)
        },
        modifier = Modifier.padding(horizontal = 4.dp)
    )
}
