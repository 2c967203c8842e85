/*
 * Collects a Boolean flow and calls loadEarnRecords(true) on the view model for each true
 * emission, ignoring every false.
 */
package unnamed

import com.obvinix.ven.ui.person.viewmodel.PersonViewModel
import kotlinx.coroutines.flow.FlowCollector

private class ConsumeFlowCollector(
    private val viewModel: PersonViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            viewModel.loadEarnRecords(true)
        }
    }
}
