/*
 * Sets a Boolean Compose state to true, so composables that read it recompose.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState

fun setStateTrue(state: MutableState<Boolean>) {
    state.value = true
}
