/*
 * Hands a banner's decoded before and after images to the states that the comparison card draws.
 */
package com.obvinix.ven.ui.main.ui.home.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

fun setBeforeImage(state: MutableState<ImageBitmap?>, image: ImageBitmap?) {
    state.value = image
}

fun setAfterImage(state: MutableState<ImageBitmap?>, image: ImageBitmap?) {
    state.value = image
}
