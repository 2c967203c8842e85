/*
 * The template AI human page that AiHumanTemplePreviewActivity hosts. It builds the page's
 * CategoryRepository from the launch extras (category, template, photo) and provides it to the
 * pieces below. The photo fills the top; a tap opens AiHumanImageBigPreView, where it can be
 * swapped. Below it the template row of the category (TempleListRowContent) marks the chosen
 * template, and the edit icon opens aiHumanTempleListDialog to pick one from any category
 * (TempleSelectionSuspend). "Generate video" runs SubmitTemplateContinuation, which shows the
 * loading overlay and submits the omni-human job through AiHumanViewModel; the finished video
 * opens the result page, and a credit shortfall runs DigitalHumanTemplateLauncher.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.obvinix.ven.R
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.aihuman.view.CheckPhotoPermission
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.result.ResutActivity
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Renders the template AI human screen and ties its state together: a CategoryRepository built
 * once from the launch extras, page-local state holders for loading, the category, the selected
 * index and one parsed config per template, and three view models scoped to the host activity. A
 * LaunchedEffect keyed on refreshCount loads the category and selects a template. Two more effects
 * take values posted by AiHumanViewModel, clear them, then navigate. The repository is provided
 * through LocalCategoryRepository, so the template dialog and TempleListRowContent work on the
 * same instance and the same state holders as this page.
 */
@Composable
fun aiHumanTemplePreviewPage() {
    val context = LocalContext.current
    // When no activity is found, the three view models below stay null: the close icon does
    // nothing and the submit receives null view models.
    val activity = findActivity(context)
    val extras = LocalTempleImageState.current
    // Remembered without keys, so the repository is built once from the first extras. Later
    // changes to LocalTempleImageState do not rebuild it.
    val repository = remember { CategoryRepository(extras.childId, extras.templeId, extras.imagePath) }
    val scope = rememberCoroutineScope()
    // Scoped to the activity instead of the composition, so the view model outlives recomposition.
    // It is shared with anything else that uses the same activity as owner.
    val viewModel: AiHumanViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    val loadingDialog: LoadingDialogViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }
    val materialViewModel: NewMaterialViewModel? = activity?.let { viewModel(viewModelStoreOwner = it) }

    val loading = remember { mutableStateOf(false) }
    // Each increment reruns the category-loading effect below. TempleListRowContent receives this
    // counter.
    val refreshCount = remember { mutableIntStateOf(0) }
    val categoryBean = remember { mutableStateOf<NewMaterialCategoryBean?>(null) }
    // Position in categoryBean's list and, at the same position, in configs.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // One parsed config per template, in the same order as the category's list.
    val configs = remember { mutableStateOf<List<AiHumanConfigModel>?>(null) }
    val showBig = remember { mutableStateOf(false) }
    val scaling = rememberLoadingDialog()
    val listState = rememberLazyListState()

    // Any result code other than RESULT_OK is ignored. A picked photo is handed to
    // ImagePickContinuation on Dispatchers.Default, off the main thread.
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            scope.launch(Dispatchers.Default) { ImagePickContinuation(it, scaling, repository, context) }
        }
    }

    // The row's category, first from the stored pages, else from the server; the launch template
    // (or the first one) is selected once it is in.
    LaunchedEffect(refreshCount.intValue) {
        // An empty id is used when the repository has no current category.
        val id = repository.currentCategoryId().orEmpty()
        loading.value = true
        // The view model is asked only when MaterialRepository returns null. If both give null,
        // categoryBean becomes null.
        val bean = MaterialRepository.getCategory(id) ?: materialViewModel?.loadCategoryDetail(id, null)
        categoryBean.value = bean
        loading.value = false
        val list = bean?.list
        // On a null or empty list, configs and the selected index keep their previous values.
        if (!list.isNullOrEmpty()) {
            // A null template or a missing materialConfig parses to the default config, so configs
            // always has the same length as list.
            writeModelList(configs, list.map { parseAiHumanConfig(it?.publicProperties?.materialConfig?.value?.firstOrNull()) })
            // If the launch template is not in the list, indexOfFirst gives -1, which is coerced
            // to 0. For example, a three-item list without a match selects item 0.
            val index = list.indexOfFirst { it?.id == repository.templateId }.coerceAtLeast(0)
            TemplateListItem.selectTemplateCategory(selectedIndex, index, repository, categoryBean, configs)
            // The scroll runs after the selection, so the row shows the template that was just
            // marked.
            listState.scrollToItem(index)
        }
    }

    // The finished video, posted by the view model's polling.
    val resultPath = viewModel?.getTtsInput()
    // Keyed on the posted value, so the effect runs again only when a different path arrives.
    LaunchedEffect(resultPath?.value) {
        val path = resultPath?.value
        if (!path.isNullOrBlank()) {
            // The value is cleared before launching. Recomposition then sees a blank path and does
            // not open the result page a second time.
            resultPath?.value = ""
            ResutActivity.Launcher.launch(
                context, "", path, AiHumanTypes.AiToolOption.Ai_Human_Temple,
                hasBottomView = false, hQA = true, false
            )
        }
    }
    val pointLack = viewModel?.getPointLackError()
    LaunchedEffect(pointLack?.value) {
        // Reset to null first, the same consume-once pattern as the result path above.
        if (pointLack?.value != null) {
            pointLack.value = null
            DigitalHumanTemplateLauncher(context).run()
        }
    }

    CompositionLocalProvider(LocalCategoryRepository provides repository) {
        // The dialog reports the chosen category, index and models. Handling runs in the page's
        // coroutine scope.
        val sheetState = aiHumanTempleListDialog { categoryId, index, models ->
            scope.launch {
                // The selection object is invoked with the launched coroutine's scope. The scroll
                // waits until it has updated the repository and the state holders.
                TempleSelectionSuspend(
                    categoryId, repository, loading, categoryBean, selectedIndex, index, models, configs
                )(this)
                listState.scrollToItem(index)
            }
        }
        Box(Modifier.fillMaxSize().background(ThemeColors.pageBackground())) {
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                Box(Modifier.fillMaxWidth().statusBarsPadding().height(48.dp)) {
                    Image(
                        painterResource(DrawableRes.svg_icon_close_white),
                        contentDescription = "finish",
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .align(Alignment.CenterStart)
                            .antiShakeClick { activity?.finish() }
                    )
                }
                // weight(1f) gives the photo area all the height left after the top bar, the title
                // row, the template row and the button.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth()
                        .background(ThemeColors.surfaceColor(), RoundedCornerShape(12.dp))
                        .antiShakeClick {
                            // With no photo yet, a tap asks for photo permission and picks one.
                            // With a photo, it opens the large preview.
                            if (repository.pathState().value.isBlank()) {
                                scope.launch { CheckPhotoPermission(context, photoLauncher) }
                            } else {
                                showBig.value = true
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    if (repository.pathState().value.isBlank()) {
                        Text(stringResource(R.string.avatars_photo), color = ThemeColors.textSecondary(), fontSize = 14.sp)
                    } else {
                        AsyncImage(
                            model = repository.pathState().value,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The category title comes from the repository's category state, not from
                    // categoryBean, translated for the current language. It falls back to an empty
                    // string.
                    Text(
                        text = repository.categoryState().value?.independentProperties?.materialLang?.data?.lang
                            ?.getTransByLanguage().orEmpty(),
                        modifier = Modifier.weight(1f),
                        color = ThemeColors.textPrimary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600
                    )
                    Image(
                        painterResource(R.drawable.svg_icon_voice_name_edit),
                        contentDescription = "edit",
                        modifier = Modifier.antiShakeClick { sheetState.value = true }
                    )
                }
                // While the category loads, a 136dp shimmer placeholder stands in for the template
                // row.
                AnimatedContent(targetState = loading.value, label = "templateRow") { isLoading ->
                    if (isLoading) {
                        Box(
                            Modifier
                                .padding(horizontal = 12.dp)
                                .fillMaxWidth()
                                .height(136.dp)
                                .shimmer()
                                .background(ThemeColors.placeholderColor(), RoundedCornerShape(10.dp))
                        )
                    } else {
                        // Switches on whether the loaded list is empty. TempleListRowContent
                        // receives this animation scope and that boolean.
                        AnimatedContent(targetState = categoryBean.value?.list.isNullOrEmpty(), label = "templateList") {
                            TempleListRowContent(listState, repository, refreshCount, categoryBean, selectedIndex, configs)(this, it)
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(12.dp)
                        .height(48.dp)
                        .background(
                            Brush.horizontalGradient(listOf(ThemeColors.gradientStart(), ThemeColors.gradientEnd())),
                            RoundedCornerShape(16.dp)
                        )
                        .antiShakeClick {
                            // Submitting needs both a photo and a config for the selected
                            // template. Otherwise only a warning toast is shown.
                            if (repository.pathState().value.isBlank() || repository.configState().value == null) {
                                ToastHelper.show(StringResources.avatars_photo, context, ToastType.WARNING)
                            } else {
                                // The submit runs on Dispatchers.Default.
                                // SubmitTemplateContinuation receives the loading-dialog view
                                // model, which may be null.
                                scope.launch(Dispatchers.Default) {
                                    SubmitTemplateContinuation(repository, loadingDialog, context, viewModel, false, selectedIndex)
                                }
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.avatars_generate_video),
                        color = ThemeColors.textPrimary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W600
                    )
                }
            }
            // Declared after the Column inside the same Box, so the large preview draws above the
            // whole page.
            if (showBig.value) {
                AiHumanImageBigPreView(showBig, true)
            }
        }
    }
}

/** A template's first materialConfig string as its config; a missing or bad one gives the default. */
private fun parseAiHumanConfig(json: String?): AiHumanConfigModel = try {
    // A null json becomes "", for which Gson returns null, so the default config is used.
    // Malformed JSON throws and is caught below with the same result.
    GsonProvider.gson.fromJson(json.orEmpty(), AiHumanConfigModel::class.java) ?: AiHumanConfigModel()
} catch (_: Exception) {
    AiHumanConfigModel()
}
