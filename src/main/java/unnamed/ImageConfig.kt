/*
 * The photo the old-photo-restore screen works on and its choices: the image's size (set once it
 * is read), the divisor for large images and the chosen resolution (0 HD, 1 FHD, 2 UHD), kept as
 * Compose state so the page follows a new choice.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ImageConfig(private val imagePath: String) {
    private var imageSize by mutableStateOf(intArrayOf(0, 0))
    private var divisor by mutableIntStateOf(1)
    private var resolutionIndex by mutableIntStateOf(1)

    fun getImagePath(): String = imagePath

    fun getImageSize(): IntArray = imageSize

    fun setSize(size: IntArray) {
        imageSize = size
    }

    fun getDivisor(): Int = divisor

    fun setDivisor(value: Int) {
        divisor = value
    }

    fun getResolutionIndex(): Int = resolutionIndex
    fun selectedIndex(): Int = resolutionIndex

    fun selectIndex(index: Int) {
        resolutionIndex = index
    }
}
