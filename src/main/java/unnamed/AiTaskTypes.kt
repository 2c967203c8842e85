/*
 * The app's one model-type enum, AiModelTypes, and the shared screen state that Compose code reads
 * through LocalModelConfig (VideoModelCatalog.kt). Every other owner name of the enum (AiModel,
 * AiModels, EnhanceConfig, AiHumanTypes.AiToolOption, ...) is an alias of AiTaskTypes.AiModelTypes.
 * The constants are the exhaustive list of EventTracker.getEnhanceTypeName. The holder keeps one
 * state per page value: the main pager's page is selectedTabState, which the Mine page reads as
 * selectedTab(), and the Mine tab's badge is badgeState, written as newCompletedCount(); the
 * Discover sub-tab is the property selectedTab, the Mine task tab selectedIndex().
 */
package unnamed

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.TreeListDetail

typealias AiModelTypes = AiTaskTypes.AiModelTypes
typealias AiToolOption = AiTaskTypes.AiModelTypes

class AiTaskTypes {

    enum class AiModelTypes {
        MOIVE_VE, FACE_VE, ANIMATION_VE, K4_VE, SENCE_VE, SPEED_VE, COLOR_VE, BW_VE, NIGHT_SENCE_VE,
        DIF_MOIVE_VE, NEWORK_VIDEO_VE, AI_Cutout, AI_Water_Remove, Ai_Human_Custom, Ai_Human_Temple,
        AI_Photo_Enhancer, AI_ImageToVideo, AI_TextToVideo, Nano_Banana, Old_Photo_Restore, Video_Edit, OTHER
    }

    typealias AiToolOption = AiModelTypes
    typealias Type = AiModelTypes

    /** The task and model choice of one tab. */
    class AiTabData {
        val taskIndex = mutableIntStateOf(0)
        val modelIndex = mutableIntStateOf(0)
    }

    // Main frame: the pager's page and the count shown on the Mine tab.
    val selectedTabState = mutableIntStateOf(0)
    val badgeState = mutableIntStateOf(0)
    val tabWidthState = mutableIntStateOf(0)
    fun newCompletedCount() = badgeState

    // Home page data.
    val stateCategoryList = mutableStateOf<List<CategoryDetail?>?>(null)
    val stateSelectedCategory = mutableStateOf<NewMaterialCategoryBean?>(null)
    val stateBanner = mutableStateOf<List<NewMaterialCategoryBean?>?>(emptyList())
    val stateFeature = mutableStateOf<List<NewMaterialCategoryBean?>?>(emptyList())
    val stateEffect = mutableStateOf<List<NewMaterialCategoryBean?>?>(emptyList())
    val bottomPadding = mutableIntStateOf(0)
    // The home sections read under these names what the home page's resume handler loads above
    // (the same material ids): the enhance row, the Nano Banana, function and AI human groups.
    fun enhanceCategory() = stateSelectedCategory
    fun nanoBananaGroups() = stateBanner
    fun funcGroups() = stateFeature
    fun aiHumanGroups() = stateEffect
    // The home banner's pictures: the details of the banner category.
    val bannerDetails by lazy { derivedStateOf { stateCategoryList.value?.filterNotNull() } }
    fun bottomPadding() = bottomPadding
    // The banner slot's retry writes the reloaded banner details here.
    fun resultState() = stateCategoryList
    // The Discover Nano Banana pages keep each category's templates here, by category id.
    fun getTwoLevelData() = map
    @JvmName("bottomPaddingOf")
    fun getBottomPaddingState() = bottomPadding

    // Discover page: the sub-tab, and the tabs and data of its Nano Banana, image-to-video and avatar pages.
    val selectedTab = mutableIntStateOf(0)
    private val nanoBananaTab = mutableIntStateOf(0)
    private val nanoBananaTrees = mutableStateOf<List<TreeListDetail?>?>(null)
    fun selectedTabState() = nanoBananaTab
    fun treeListState() = nanoBananaTrees
    val treeList = mutableStateOf<List<TreeListDetail?>?>(null)
    val categoryBeans = mutableStateMapOf<String, NewMaterialCategoryBean?>()
    val bottomPaddingState get() = bottomPadding
    val selectedIndex = mutableIntStateOf(0)
    val templates = mutableStateOf<List<TreeListDetail>?>(null)
    val map = mutableStateMapOf<String, NewMaterialCategoryBean?>()

    // Mine page: its task tabs (all, then by category or function), their lists and the task row flags.
    private val tabs = listOf(
        StringResources.all, StringResources.ai_enhancer, StringResources.image_to_video,
        StringResources.text_to_video, StringResources.ai_avatar, StringResources.ai_removal,
        StringResources.background, StringResources.flux_old_photo_restore_key, StringResources.nano_banana
    )
    val tabTaskLists = mutableStateListOf<List<TaskModel>?>(*arrayOfNulls(tabs.size))
    private val pendingSelection = mutableIntStateOf(0)
    private val resumeFlag = mutableIntStateOf(0)
    private val taskTab = mutableIntStateOf(0)
    val isEditMode = mutableStateOf(false)
    // The rows' selection mode is the list's edit mode.
    val isProcessing get() = isEditMode
    val retryState = mutableStateOf(true)
    fun tabs() = tabs
    fun tabTaskLists() = tabTaskLists
    val tasksByPage get() = tabTaskLists
    // The main tab bar's measured height, which the task list keeps clear of.
    val bottomBarHeight get() = tabWidthState
    fun selectedTab() = selectedTabState
    fun pendingSelection() = pendingSelection
    fun resumeFlag() = resumeFlag
    fun selectedIndex() = taskTab

    // Pager positions of the scroll helpers.
    private val pageIndex = mutableIntStateOf(0)
    private val selectedItem = mutableIntStateOf(0)
    private val selectedTabIndex = mutableIntStateOf(0)
    val stepState = mutableIntStateOf(0)
    val indexState = mutableIntStateOf(0)
    fun pageIndexState() = pageIndex
    fun selectedItemState() = selectedItem
    fun selectedItemIndex() = selectedItem
    fun selectedTabIndex() = selectedTabIndex
}
