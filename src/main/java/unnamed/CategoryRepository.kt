/*
 * Shared state of the template AI human page, built by aiHumanTemplePreviewPage from the
 * TempleImageState of AiHumanTemplePreviewActivity and provided through LocalCategoryRepository.
 * It holds the category the template row shows, the template the user picked (its material entry
 * and parsed config), the photo the avatar is made from and the category pages loaded by the
 * template sheet.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class CategoryRepository(childId: String? = null, templeId: String? = null, imagePath: String? = null) {
    /** Category whose templates the row shows; the sheet switches it. */
    private var categoryId: String? = childId

    /** Id of the picked template within its category. */
    var templateId: String? = templeId
        private set

    val selectedDetail: MutableState<CategoryDetail?> = mutableStateOf(null)
    val selectedModel: MutableState<AiHumanConfigModel?> = mutableStateOf(null)
    private val path: MutableState<String> = mutableStateOf(imagePath.orEmpty())
    private val categories: SnapshotStateMap<String, NewMaterialCategoryBean?> = mutableStateMapOf()

    fun categoryId(): String? = categoryId
    fun currentCategoryId(): String? = categoryId
    fun switchCategory(id: String) {
        categoryId = id
    }

    /** Records the picked template's id (the row's cells carry template ids). */
    fun setCategoryId(id: String?) {
        templateId = id
    }

    fun categoryState(): MutableState<CategoryDetail?> = selectedDetail
    fun configState(): MutableState<AiHumanConfigModel?> = selectedModel

    /** The user's photo; the big preview shows and replaces the same one. */
    fun pathState(): MutableState<String> = path
    fun getTemplatePreview(): MutableState<String> = path

    /** The picked template's action name, sent with the job. */
    fun prompt(): String? = selectedModel.value?.name

    fun categoryMap(): SnapshotStateMap<String, NewMaterialCategoryBean?> = categories
    fun getCategoryMap(): SnapshotStateMap<String, NewMaterialCategoryBean?> = categories
}
