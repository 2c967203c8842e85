/*
 * The template preview's image slots: one input card for a template that takes one image, the
 * two-slot card (first and last frame) for a template that takes two or more.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun ImageCountPreView(count: Int) {
    if (count >= 2) TemDoubleInputImageView() else TemInputImageView()
}
