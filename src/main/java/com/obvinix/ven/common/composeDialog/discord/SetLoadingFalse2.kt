/*
 * Sets the loading flag to false, the same effect as SetLoadingFalse.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.MutableState

internal fun SetLoadingFalse2(state: MutableState<Boolean>) {
    state.value = false
}
