/*
 * Resolves a category detail's thumbnail and original CDN URLs to local file paths and decodes
 * each into an ImageBitmap. It then passes the results to setBeforeImage and setAfterImage, in
 * that order.
 */
package com.obvinix.ven.ui.main.ui.home.view

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.obvinix.ven.model.newMaterial.CategoryDetail
import unnamed.FileCache

suspend fun loadBannerImages(
    detail: CategoryDetail,
    beforeBitmap: MutableState<ImageBitmap?>,
    afterBitmap: MutableState<ImageBitmap?>,
) {
    // A missing URL at any level of the nullable chain becomes an empty string before the lookup.
    val beforePath = FileCache.getLocalPath(detail.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: "")
    val afterPath = FileCache.getLocalPath(detail.publicProperties?.originalFileId?.data?.cdnUrl ?: "")
    // An empty path skips decoding, so the setter receives null.
    val beforeLocal = beforePath.takeIf(String::isNotEmpty)?.let { BitmapFactory.decodeFile(it)?.asImageBitmap() }
    setBeforeImage(beforeBitmap, beforeLocal)
    val afterLocal = afterPath.takeIf(String::isNotEmpty)?.let { BitmapFactory.decodeFile(it)?.asImageBitmap() }
    setAfterImage(afterBitmap, afterLocal)
}
