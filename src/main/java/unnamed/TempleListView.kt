/*
 * The bottom panel of the template image-to-video page: the selected template's title with an edit
 * icon that opens the template sheet (templateListDialog), the row of the category's templates
 * (TempleListAnimatedContent, shimmer while loading, a retry button when empty) and the create
 * button. The row loads the launch category and selects the launch template; a template picked in
 * the sheet goes through selectAction. Create checks that the template's images are in, then shows
 * the generating overlay while GenerateVideoViewModel uploads and submits the template job; the
 * finished video opens the result page.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeUtils.noRippleClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.ImageToVideoConfigModel
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.generateVideo.viewmodel.GenerateVideoViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.result.ResutActivity
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.launch

/**
 * Keeps the row's own state in remember and writes the choice into the view model from
 * LocalSwitchStyle through its selected detail and selected config states. Three view models are
 * tied to the activity, and each is null when findActivity finds none. Two effects drive the data.
 * The load effect re-runs whenever clickCount changes, and the result effect re-runs whenever the
 * result URL changes. The sheet callback and the create click each do their work in a coroutine
 * from scope, so they can call suspending list scrolls and the submit.
 */
@Composable
fun TempleListView() {
    val viewModel = LocalSwitchStyle.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val activity = context.findActivity()
    // Scoped to the activity rather than to this composable, so the same instance is shared with
    // anything else in that activity that asks for this type.
    val materialViewModel: NewMaterialViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    val generateViewModel: GenerateVideoViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    val loadingDialog: LoadingDialogViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    val listState = rememberLazyListState()
    // Raised by the row's retry button; each value reloads the launch category.
    val clickCount = remember { mutableIntStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }
    val categoryBean = remember { mutableStateOf<NewMaterialCategoryBean?>(null) }
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Source of the title text. It is kept apart from selectedIndex so the sheet callback can set
    // it from the view model's selected detail.
    val selectedCategory = remember { mutableStateOf<CategoryDetail?>(null) }
    val configModelList = remember { mutableStateOf<List<ImageToVideoConfigModel>>(emptyList()) }

    // The launch category, from the stored pages or else the server; the launch template (or the
    // first one) is selected once it is in.
    LaunchedEffect(clickCount.intValue) {
        // A null childId becomes the empty string, which then serves both as the lookup key and as
        // the stored current category name.
        val id = viewModel.childId.orEmpty()
        viewModel.setCurrentCategoryName(id)
        isLoading.value = true
        // The stored page wins, and the view model is asked only on a miss. With no activity the
        // view model is null, so the page stays null and the row shows as empty.
        categoryBean.value = MaterialRepository.getCategory(id) ?: materialViewModel?.loadCategoryDetail(id, null)
        isLoading.value = false
        val list = categoryBean.value?.list.orEmpty()
        // One parsed config per list entry, in list order, so a single index picks both a template
        // and its config.
        configModelList.value = list.map { parseImageToVideoConfig(it) }
        // No match gives -1, which is raised to 0, so the first template is selected. For example,
        // a templeId missing from a three-item list selects index 0.
        val index = list.indexOfFirst { it?.id == viewModel.templeId }.coerceAtLeast(0)
        selectedIndex.intValue = index
        selectedCategory.value = list.getOrNull(index)
        viewModel.selectedCategoryDetail().value = list.getOrNull(index)
        // With an empty list both lookups miss, so a default ImageToVideoConfigModel is stored
        // instead of null.
        viewModel.selectedConfigModel().value = configModelList.value.getOrNull(index) ?: ImageToVideoConfigModel()
        // Scrolling is skipped for an empty list, where index is 0 but there is no item to reach.
        if (list.isNotEmpty()) listState.scrollToItem(index)
    }

    // Setting the returned state to true opens the sheet. The callback gets the picked category
    // id, template index and that category's configs.
    val showSheet = templateListDialog { categoryId, index, configs ->
        scope.launch {
            // selectAction receives the row's loading, page, index and config states along with
            // the pick. It finishes before the title is copied from the view model and before the
            // row scrolls, so both see its result.
            selectAction(categoryId, viewModel, isLoading, categoryBean, selectedIndex, index, configs, configModelList)
            selectedCategory.value = viewModel.selectedCategoryDetail().value
            listState.scrollToItem(index)
        }
    }

    // The finished video, published by the view model's polling.
    val resultUrl = generateViewModel?.getResultVideoUrl()
    // Keyed on the URL value, so each newly published URL runs this once.
    LaunchedEffect(resultUrl?.value) {
        val url = resultUrl?.value
        if (generateViewModel != null && !url.isNullOrBlank()) {
            // Cleared before starting the page, so the same URL does not open it a second time.
            // The clearing re-runs this effect, but a blank URL does nothing.
            resultUrl?.value = ""
            // Opens the result page with the first image from textState, the video URL and the
            // view model's result data.
            ResutActivity.start(
                context, viewModel.textState().value, url, AiTaskTypes.AiModelTypes.AI_ImageToVideo,
                false, true, true, resultData = generateViewModel.getResultData()
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(Color(0xFF161619), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.fillMaxWidth().height(40.dp)) {
            // Shows an empty title whenever any link in the chain to the translated name is null.
            Text(
                selectedCategory.value?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage().orEmpty(),
                modifier = Modifier.align(Alignment.Center),
                fontSize = 16.sp,
                color = Color.White
            )
            Image(
                painter = painterResource(SvgDrawableRes.svg_teple_export_btn),
                contentDescription = "",
                modifier = Modifier.padding(end = 12.dp).align(Alignment.CenterEnd).noRippleClick {
                    showSheet.value = true
                },
            )
        }
        // Switches between four shimmer placeholders of 91 by 136 dp and the real row, animating
        // each change of isLoading.
        AnimatedContent(isLoading.value, label = "templateRow") { loading ->
            if (loading) {
                Row(Modifier.fillMaxWidth().padding(start = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    repeat(4) {
                        Box(
                            Modifier.width(91.dp).height(136.dp).shimmer()
                                .background(ThemeColors.placeholderColor, RoundedCornerShape(10.dp))
                        )
                    }
                }
            } else {
                // Passes its own AnimatedContentScope to renderContent. It also hands over
                // clickCount, so a retry there re-runs the load effect above.
                AnimatedContent(categoryBean.value?.list.isNullOrEmpty(), label = "templateList") { isEmpty ->
                    TempleListAnimatedContent(
                        listState, viewModel, clickCount, categoryBean, selectedIndex, selectedCategory
                    ).renderContent(this, isEmpty)
                }
            }
        }
        // Read on every composition, so both the ready check and the click use the current config.
        val config = viewModel.configState().value
        // A one-image template needs the first image, any other both.
        val ready = viewModel.textState().value.isNotBlank() &&
            ((config?.image_count ?: 1) < 2 || viewModel.secondTextState().value.isNotBlank())
        // When not ready, both gradient colors drop to 60% alpha, yet the button still takes
        // clicks, and its handler checks again.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 12.dp, 12.dp, 0.dp)
                .height(52.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(Color(0xFF343DFC), Color(0xFFB31CF1)).map { if (ready) it else it.copy(0.6f) }
                    ),
                    RoundedCornerShape(8.dp)
                )
                .noRippleClick {
                    // Any missing piece gives the same warning toast and stops the click: an
                    // image, the config, or a view model that is null without an activity.
                    if (!ready || config == null || generateViewModel == null || loadingDialog == null) {
                        ToastHelper.show(StringResources.avatars_no_image, context, ToastType.WARNING)
                        return@noRippleClick
                    }
                    scope.launch {
                        // The overlay is raised before the submit and lowered only after it, so it
                        // covers the whole call.
                        viewModel.overlayVisibleState().value = true
                        try {
                            // isVip is true only when vipData is exactly true, so null counts as
                            // false. soundEnabled needs sound == 1. createType is 2 for
                            // image_count 2 or more and 1 otherwise, so 3 gives 2 and 0 gives 1.
                            // lastImg is sent even for a one-image template.
                            generateViewModel.submitVideoTask(
                                context,
                                isVip = DataHelper.vipData == true,
                                url = viewModel.textState().value,
                                lastImg = viewModel.secondTextState().value,
                                loadingDialogViewModel = loadingDialog,
                                duration = config.duration,
                                templateId = config.template_id,
                                modelId = config.api_site,
                                aspectRatio = config.aspect_ratio,
                                prompt = config.prompt,
                                style = null,
                                soundEnabled = config.sound == 1,
                                resolution = config.resolution,
                                createType = if (config.image_count >= 2) 2 else 1,
                                restemplateId = selectedCategory.value?.id,
                                resclassid = viewModel.currentCategoryName(),
                            )
                        } finally {
                            // Runs on normal return, on an exception and on cancellation, so the
                            // overlay never stays up.
                            viewModel.overlayVisibleState().value = false
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The label's alpha follows the same ready rule as the gradient.
            Text(
                stringResource(StringRes.create),
                color = if (ready) Color.White else Color.White.copy(0.6f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
