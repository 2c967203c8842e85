/*
 * Returns the same color with only its alpha channel replaced.
 */
package unnamed

import androidx.compose.ui.graphics.Color

fun Color.withAlpha(alpha: Float): Color = Color(red, green, blue, alpha)

/** The same, called with the colour as its first argument. */
@JvmName("withAlphaOf")
fun withAlpha(color: Color, alpha: Float): Color = color.withAlpha(alpha)
