/*
 * The photo the old-photo-restore screen works on and its choices: the image's size (set once it
 * is read), the divisorValue for large images and the chosen resolution (0 HD, 1 FHD, 2 UHD), kept as
 * Compose state so the page follows a new choice.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ImageConfig(private val imagePath: String) {
    private var imageSizeValue by mutableStateOf(intArrayOf(0, 0))
    private var divisorValue by mutableIntStateOf(1)
    private var resolutionIndexValue by mutableIntStateOf(1)

    fun getImagePath(): String = imagePath

    fun getImageSize(): IntArray = imageSizeValue

    fun setSize(size: IntArray) {
        imageSizeValue = size
    }

    fun getDivisor(): Int = divisorValue

    fun setDivisor(value: Int) {
        divisorValue = value
    }

    fun getResolutionIndex(): Int = resolutionIndexValue
    fun selectedIndex(): Int = resolutionIndexValue

    fun selectIndex(index: Int) {
        resolutionIndexValue = index
    }
}
