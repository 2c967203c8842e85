/*
 * Renders a clickable password-visibility icon driven by a shared MutableState<Boolean>. Clicking
 * flips that state, and recomposition then swaps between the visible and hidden drawables.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Toggle icon governing password display. */
class PasswordToggleIcon(private val visible: MutableState<Boolean>) {

    /**
     * Reads the flag with isVisibleFlag and writes back its negation with setVisibleFlag, so each
     * click flips true to false or false to true.
     */
    private fun togglePasswordVisibility(state: MutableState<Boolean>) { setVisibleFlag(state, !isVisibleFlag(state)) }

    /** Icon for visible password(True/False toggler). */
    @Composable
    fun renderToggleIcon(scope: AnimatedVisibilityScope) =
        Image(
            painterResource(if (isVisibleFlag(visible)) DrawableResources.svg_icon_password_visible else DrawableResources.svg_icon_password_hide),
            "password",
            Modifier.clickable { togglePasswordVisibility(visible) }
        )

    private fun isVisibleFlag(state: MutableState<Boolean>) = state.value
    private fun setVisibleFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
}

/** The toggle as the input views call it: the current flag, and what to do with the flipped one. */
@Composable
fun PasswordToggleIcon(visible: Boolean, onToggle: (Boolean) -> Unit) =
    Image(
        painterResource(if (visible) DrawableResources.svg_icon_password_visible else DrawableResources.svg_icon_password_hide),
        "password",
        Modifier.clickable { onToggle(!visible) }
    )
