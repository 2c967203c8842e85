/*
 * Raises the shared Compose loading flag; callers switch to Dispatchers.Main first.
 */
package com.obvinix.ven.common.composeDialog.discord

import androidx.compose.runtime.MutableState

internal fun SetLoadingTrue(state: MutableState<Boolean>) {
    state.value = true
}
