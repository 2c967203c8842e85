/*
 * Renders the clickable visibility icon for a second password field from its own
 * MutableState<Boolean>. It toggles independently of any other icon's state, and the drawable
 * follows the state on recomposition.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Toggle icon governing display of the second password. */
class SecondPasswordToggleIcon(private val visible: MutableState<Boolean>) {

    /**
     * Reads the flag with isEnabledState and stores its negation with setEnabledState, so repeated
     * clicks alternate the icon between its visible and hidden images.
     */
    private fun toggleSecondPasswordVisibility(state: MutableState<Boolean>) { setEnabledState(state, !isEnabledState(state)) }

    /** Icon for visible password(True/False toggler). */
    @Composable
    fun renderSecondToggleIcon(scope: AnimatedVisibilityScope) =
        Image(
            painterResource(if (isEnabledState(visible)) DrawableResources.svg_icon_password_visible else DrawableResources.svg_icon_password_hide),
            "password",
            Modifier.clickable { toggleSecondPasswordVisibility(visible) }
        )

    private fun isEnabledState(state: MutableState<Boolean>) = state.value
    private fun setEnabledState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
}

/** The confirm field's toggle, the same icon as PasswordToggleIcon. */
@Composable
fun SecondPasswordToggleIcon(visible: Boolean, onToggle: (Boolean) -> Unit) = PasswordToggleIcon(visible, onToggle)
