/*
 * Opens or closes a dropdown menu by writing its expanded state.
 */
package unnamed

import androidx.compose.runtime.MutableState

fun setDropdownExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}
