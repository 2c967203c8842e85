/*
 * Coil transformation that keeps one still frame of an animated image, for the copy of an image
 * that is shown while it is off screen or out of focus (the mask image views, the gallery's
 * neighbouring pages). Coil hands a transformation the first decoded frame, segment 0, as a plain
 * bitmap, so the image no longer animates; the segment and the file name key the cache.
 * withUrlCallback adds that still-frame step to a request, named after the url the callback gives.
 */
package unnamed

import android.graphics.Bitmap
import coil3.request.ImageRequest
import coil3.request.transformations
import coil3.size.Size
import coil3.transform.Transformation

class SegmentTransformation(private val segment: Int, private val fileName: String) : Transformation() {
    override val cacheKey: String = "SegmentTransformation-$segment-$fileName"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap = input
}

fun withUrlCallback(builder: ImageRequest.Builder, url: () -> String): ImageRequest.Builder =
    builder.transformations(SegmentTransformation(0, fileName = url().substringAfterLast("/")))
