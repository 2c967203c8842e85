/*
 * Clears the old-photo loading flag so Compose readers hide the indicator.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState

fun HideOldPhotoLoading(showOldPhotoLoading: MutableState<Boolean>) {
    showOldPhotoLoading.value = false
}
