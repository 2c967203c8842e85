/*
 * Compose content of the filter save screen, under the player view: the share row for the saved
 * video that PlayerProvider holds (the screen has its own save button, so the row has none).
 */
package com.obvinix.ven.ui.filter

import androidx.compose.runtime.Composable
import unnamed.ShareView1

@Composable
fun filterEditScreen() {
    ShareView1()
}
