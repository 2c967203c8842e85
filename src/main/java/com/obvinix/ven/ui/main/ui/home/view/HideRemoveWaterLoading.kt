/*
 * Clears the watermark-removal loading flag once image scaling returns, whether or not it
 * succeeded.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState

fun HideRemoveWaterLoading(showRemoveWaterLoading: MutableState<Boolean>){
    showRemoveWaterLoading.value = false
}
