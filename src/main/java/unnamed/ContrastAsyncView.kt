/*
 * A template's before/after card: the original and the processed image compared with a moving
 * divider (CommonContrastAsyncView).
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun ContrastAsyncView(originalUrl: String, processedUrl: String) = CommonContrastAsyncView(originalUrl, processedUrl)
