/*
 * Returns the same color with only its alpha channel replaced.
 */
package unnamed

import androidx.compose.ui.graphics.Color

fun Color.withAlpha(alpha: Float): Color = Color(red, green, blue, alpha)
