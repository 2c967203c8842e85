/*
 * Shared state of the template image-to-video screen, built by ImageToVideoTemplePreViewActivity
 * from its launch extras (category, template and up to two image paths) and provided through
 * LocalSwitchStyle. It holds the two input images, the big preview's visibility and which image
 * it shows, the chosen template's category detail and parsed config, the category pages loaded by
 * the template sheet and the generating overlay's visibility. The views reach each state under
 * several names.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class ImageToVideoViewModel(
    val childId: String? = null,
    val templeId: String? = null,
    val imagePath: String? = null,
    val imagePath2: String? = null,
) {
    /** The first and the second input image; the page copies the launch paths in once. */
    val firstText: MutableState<String> = mutableStateOf("")
    val lastText: MutableState<String> = mutableStateOf("")
    val leftPath get() = firstText
    val inputPath get() = firstText
    val rightPath get() = lastText
    val outputPath get() = lastText
    fun textState() = firstText
    fun imagePath() = firstText
    fun secondTextState() = lastText
    fun initialText() = imagePath
    fun initialSecondText() = imagePath2

    /** Whether the big preview is open, and whether it shows the first image (else the second). */
    val isPicked: MutableState<Boolean> = mutableStateOf(false)
    val isVisible: MutableState<Boolean> = mutableStateOf(true)
    val previewVisible get() = isPicked
    fun showImagePreview() = isPicked
    fun imagePreviewOpened() = isVisible

    /** Category the template sheet opens on. */
    val selectedId: String? get() = childId
    private var currentCategoryName: String? = null
    fun currentCategoryName() = currentCategoryName
    fun setCurrentCategoryName(name: String?) {
        currentCategoryName = name
    }

    /** The chosen template and its parsed config (image_count says how many inputs it takes). */
    private val selectedCategoryDetail: MutableState<CategoryDetail?> = mutableStateOf(null)
    private val configState: MutableState<ImageToVideoConfigModel?> = mutableStateOf(null)
    fun selectedCategoryDetail() = selectedCategoryDetail
    fun configState() = configState
    fun selectedConfigModel() = configState

    /** Pages loaded by the template sheet, by category id. */
    val categoryBeans: SnapshotStateMap<String, NewMaterialCategoryBean?> = mutableStateMapOf()
    val templateMap get() = categoryBeans

    /** Whether the generating overlay covers the page. */
    private val overlayVisibleState: MutableState<Boolean> = mutableStateOf(false)
    fun overlayVisibleState() = overlayVisibleState
}
