/*
 * Collects a Boolean flow and, only when true arrives, calls loadConsumeRecords(true) on the view
 * model; false is ignored.
 */
package unnamed

import com.obvinix.ven.ui.person.viewmodel.PersonViewModel
import kotlinx.coroutines.flow.FlowCollector

private class RechargeFlowCollector(
    private val viewModel: PersonViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            viewModel.loadConsumeRecords(true)
        }
    }
}
