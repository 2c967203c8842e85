/*
 * Sets the watermark-removal loading flag to true so Compose observers show progress.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState

fun ShowRemoveWaterLoading(showRemoveWaterLoading: MutableState<Boolean>){
    showRemoveWaterLoading.value = true
}
