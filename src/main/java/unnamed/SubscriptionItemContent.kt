/*
 * Renders one row of a lazy subscription list: subProductView draws the plan at the index and
 * highlights it when selected. Tapping it selects the plan and sends a block-click event.
 */
package unnamed

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.model.value

class SubscriptionItemContent(
    private val subs: List<SubModel>,
    private val context: Context,
    private val eventParams: EventParams,
    private val selectedSub: MutableState<SubModel?>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val item: SubModel = subs[index]
        // Selection is matched by id, so a different SubModel instance with the same id still
        // shows as selected.
        val isSelected: Boolean = getSelectedSub(selectedSub)?.id == item.id
        SubProductView(
            isSelected,
            item,
            onClick = remember(item, context, eventParams) {
                {
                    selectedSub.setSelectedSub(item)
                    SubscribeTracker.trackBlockClick(
                        context,
                        getSelectedSub(selectedSub),
                        eventParams.pageSource,
                        eventParams.firstAppOpen.value,
                        eventParams.entranceType,
                        eventParams.secondInstallOpen.value,
                        eventParams.firstClickPurchase.value,
                        eventParams.vipPageType.value
                    )
                }
            },
            modifier = Modifier.padding(horizontal = 4.dp)
        )
    }
}
