/*
 * An image loaded from a URL, cropped to fill or fitted whole; with isShowError a failed or empty
 * load leaves a plain error tint in its place.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

@Composable
fun ImageLoadImageView(modifier: Modifier = Modifier, imageUrl: String, crop: Boolean = true, isShowError: Boolean = false) {
    val failed = remember(imageUrl) { mutableStateOf(imageUrl.isEmpty()) }
    Box(modifier = if (isShowError && failed.value) modifier.background(ThemeColors.error().copy(alpha = 0.2f)) else modifier) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = if (crop) ContentScale.Crop else ContentScale.Fit,
            onError = { failed.value = true },
            onSuccess = { failed.value = false }
        )
    }
}
