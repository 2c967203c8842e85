/*
 * Shared state of the Nano Banana screen, built by NanoBananaActivity from its launch extras and
 * provided through MediaPickerLocals.localConfig. It holds the category and template the user
 * picked, the parsed config and language strings of that template, the up to three input image
 * paths, how many inputs the template takes, which input the big preview shows and the category
 * pages loaded by the template sheet.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean

class CategoryStore(
    childId: String? = null,
    templeId: String? = null,
    imageCount: Int = 1,
    /** Image paths handed in at launch; NanoBananaPage copies them into the image states once. */
    val title: String? = null,
    val subtitle: String? = null,
    val desc: String? = null,
) {
    /** Category whose templates the row shows; the sheet moves it to another category. */
    var categoryId: String? = childId

    /** Template to select when a category loads. */
    var selectedTemplateId: String? = templeId

    val selectedDetailState: MutableState<CategoryDetail?> = mutableStateOf(null)
    val selectedConfigState: MutableState<NanoBananaConfigModel?> = mutableStateOf(null)
    val langStringState: MutableState<NanoLangString?> = mutableStateOf(null)

    val firstImageState: MutableState<String> = mutableStateOf("")
    val secondImageState: MutableState<String> = mutableStateOf("")
    val thirdImageState: MutableState<String> = mutableStateOf("")

    /** Number of image inputs the selected template takes. */
    val imageCountState: MutableState<Int> = mutableStateOf(imageCount)

    /** Input (0, 1 or 2) the big preview shows, and whether it is open. */
    val previewIndexState: MutableState<Int> = mutableStateOf(0)
    val visibleState: MutableState<Boolean> = mutableStateOf(false)

    /** Pages loaded by the template sheet, by category id. */
    val categoryMap: SnapshotStateMap<String, NewMaterialCategoryBean?> = mutableStateMapOf()
}
