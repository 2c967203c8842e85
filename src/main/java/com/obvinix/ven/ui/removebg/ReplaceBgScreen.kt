/*
 * Content of ReplaceBgActivity: the replace-background page on a transparent full-size Surface
 * inside the app theme.
 */
package com.obvinix.ven.ui.removebg

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import unnamed.ReplaceBgPage
import unnamed.VenAppTheme

@Composable
fun ReplaceBgScreen() {
    VenAppTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
            ReplaceBgPage()
        }
    }
}
