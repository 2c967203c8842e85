/*
 * Clears the watermark-removal loading flag once video validation finishes, whatever its outcome.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState

fun HideRemoveWaterLoadingBeforeSelect(showRemoveWaterLoading: MutableState<Boolean>){
    showRemoveWaterLoading.value = false
}
