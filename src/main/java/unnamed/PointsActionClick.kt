/*
 * Action that refreshes whichever list the state selects, reading it at click time: true maps to
 * "recharge" and false to "consume".
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.person.viewmodel.PersonViewModel

private class PointsActionClick(
    private val viewModel: PersonViewModel,
    private val selectedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh(if (selectedState.value) "recharge" else "consume")
    }
}
