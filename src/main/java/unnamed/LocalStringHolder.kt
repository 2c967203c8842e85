/*
 * Provides an ImageConfig through composition; readers with no provider above them get the
 * ImageConfig built by createDefaultText.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object LocalStringHolder {

    /**
     * 获取当前文本的方法
     */
    val localText: ProvidableCompositionLocal<ImageConfig> = compositionLocalOf<ImageConfig> { createDefaultText() }

    /**
     *  默认 Text
     */
    fun createDefaultText(): ImageConfig = ImageConfig("")
}
