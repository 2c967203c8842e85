/*
 * Reads and writes the dialog's shared Boolean states (pressed, loading) for the pager helpers.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.MutableState

internal fun isBooleanSet(state: MutableState<Boolean>): Boolean = state.value

internal fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
