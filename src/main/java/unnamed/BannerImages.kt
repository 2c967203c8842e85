/*
 * Image helpers of the home banner: a plain image card for a URL (CommonImageView), a URL's image
 * decoded from its cached local copy, and the remembered loading flag of the banner's pickers.
 */
package unnamed

import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ImageView(url: String) = CommonImageView(url)

/** The image behind this URL, fetched into the material cache first; null when it can't be had. */
suspend fun String.asyncImageBitmap(): ImageBitmap? = withContext(Dispatchers.IO) {
    FileCache.getLocalPath(this@asyncImageBitmap).takeIf { it.isNotEmpty() }
        ?.let { BitmapFactory.decodeFile(it)?.asImageBitmap() }
}

@Composable
fun rememberLoadingState(): MutableState<Boolean> = rememberLoadingDialog()
