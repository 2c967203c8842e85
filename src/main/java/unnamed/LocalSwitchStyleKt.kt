/*
 * Composition local whose default, used when nothing provides a value, constructs
 * ImageToVideoViewModel.
 */
@file:JvmName("LocalSwitchStyleKt")
package unnamed

import androidx.compose.runtime.compositionLocalOf

 val LocalSwitchStyle= compositionLocalOf { ImageToVideoViewModel() }
