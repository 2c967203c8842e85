/*
 * A template's thumbnail shown over the placeholder decoded from its mask code until it has loaded
 * (CommonMaskLoadImageView).
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun MaskLoadImageView(url: String, mask: String) = CommonMaskLoadImageView(url, mask)
