/*
 * Clears the shared loading flag once the pick coroutines finish validation.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.MutableState

internal fun SetLoadingFalse(state: MutableState<Boolean>) {
    state.value = false
}
