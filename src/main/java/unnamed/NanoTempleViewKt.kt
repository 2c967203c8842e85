/*
 * Builds a template picker panel with three parts: a header showing the selected template's
 * localized title and an edit button, a horizontally scrolling row of template thumbnails, and a
 * create button underneath. NanoTempleListView loads a category through NanoMaterialRepository and
 * parses each entry's material config JSON into a NanoBananaConfigModel. It then writes the chosen
 * detail and config into the shared CategoryStore from LocalCategoryStore. NanoImageViewSubBtnView
 * reads that store to decide whether the create button looks active and hands taps to
 * GenerateCoroutine. It also watches the activity-scoped NanoBananaViewmodel for a result message,
 * which opens the result screen. One selection index, centerIndex, drives the highlighted
 * thumbnail, the header title and the scroll position.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeUtils.noRippleClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.nanoBanana.viewmodel.NanoBananaViewmodel
import com.obvinix.ven.ui.result.ResutActivity
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Owns the selection and loading state for the template row and keeps CategoryStore in sync with
 * it, so other composables reading the store always see the detail and config of the highlighted
 * entry.
 */
@Composable
fun NanoTempleListView() {
    val categoryStore = MediaPickerLocals.localConfig.current
    val scope = rememberCoroutineScope()
    // Index into both categoryState's list and listState; the two share positions because
    // listState is built by mapping that list one entry to one.
    val centerIndex = remember { mutableIntStateOf(0) }
    // Used only as the key of the load effect below and never written in this function, so the
    // load runs when the composable first enters composition.
    val subItemSelected = remember { mutableIntStateOf(0) }
    val isLoading = remember { mutableStateOf(false) }
    val categoryState = remember { mutableStateOf<NewMaterialCategoryBean?>(null) }
    val listState = remember { mutableStateOf<List<NanoBananaConfigModel>?>(null) }
    // Handed to ScrollToItemCoroutine together with the target index; this function adds nothing
    // to it.
    val nganchors = remember { mutableStateListOf<Int>() }
    val density = LocalDensity.current
    // Width in pixels used by the scroll coroutine; for example, if dpToPx(8f) returns 24, a
    // 1080-pixel screen gives 1056.
    val screenW = ScreenUtil.screenWidth() - DimenUtil.dpToPx(8f)
    val lazyListState = rememberLazyListState()

    // The header's edit image sets this state to true; the callback it receives restarts a
    // category load through launchChildLoad with the child id, index and configs it is given.
    val showEditDialog = nanoTempleListDialog { childId: String, index: Int, configs: List<NanoBananaConfigModel> ->
        launchChildLoad(
            scope, categoryStore,
            isLoading, categoryState,
            centerIndex, listState,
            childId, index, configs
        )
    }

    // Runs each time centerIndex changes, whether from a thumbnail tap or from the load effect
    // restoring a selection. The scroll is launched in the remembered scope, so it is not
    // cancelled when the effect restarts on the next key change.
    LaunchedEffect(centerIndex.intValue) {
        scope.launch { scrollToItemCoroutine(nganchors, centerIndex, screenW, lazyListState) }
    }

    // Reloads the category and parses the config of every template in it
    LaunchedEffect(subItemSelected.intValue) {
        // While true, the AnimatedContent below swaps the thumbnail row for shimmer placeholders.
        isLoading.value = true
        // A missing category key falls back to an empty string.
        categoryState.value = MaterialRepository.loadCategory(categoryStore.categoryId ?: "")
        // A null detail or a missing config value yields an empty string, which Gson parses to
        // null, so the fallback default model is used. Parse errors also give a default, so
        // listState always has one entry per list entry.
        listState.value = categoryState.value?.list?.map { detail ->
            try {
                val content = detail?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
                GsonProvider.gson().fromJson(content, NanoBananaConfigModel::class.java) ?: NanoBananaConfigModel()
            } catch (e: Exception) {
                NanoBananaConfigModel()
            }
        } ?: emptyList()
        // Restores the selection to the entry whose id equals selectedTemplateId. For ids [a, b,
        // c], a selected id of "c" gives 2. An unknown id makes indexOfFirst return -1, which
        // takeIf turns into null, so the index falls back to 0.
        centerIndex.intValue = categoryState.value?.list?.indexOfFirst {
            it?.id == categoryStore.selectedTemplateId
        }?.takeIf { it >= 0 } ?: 0
        // The localized strings come from the entry at centerIndex. An index past the end of the
        // list makes get throw, and that failure, like a parse failure, lands in the catch and
        // gives a default NanoLangString.
        categoryStore.langStringState.value = try {
            val config = categoryState.value?.list?.get(centerIndex.intValue)?.independentProperties
                ?.independentConfig?.value?.firstOrNull()
            if (config != null) {
                GsonProvider.gson().fromJson(config, NanoLangString::class.java) ?: NanoLangString()
            } else {
                NanoLangString()
            }
        } catch (e: Exception) {
            NanoLangString()
        }
        // getOrNull leaves the store's detail null when the list is empty, and the config then
        // falls back to a default model.
        categoryStore.selectedDetailState.value = categoryState.value?.list?.getOrNull(centerIndex.intValue)
        categoryStore.selectedConfigState.value = listState.value?.getOrNull(centerIndex.intValue)
            ?: NanoBananaConfigModel()
        // Cleared only after the store is updated, so the row reappears already showing the
        // restored selection.
        isLoading.value = false
    }
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(color = Color(color = 0xFF161619), shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            , horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier.fillMaxWidth().height(40.dp),
            Alignment.TopStart
        ) {
            // Title of the highlighted entry in the current language; empty while nothing is
            // loaded.
            Text(
                categoryState.value?.list?.getOrNull(centerIndex.intValue)
                    ?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                    ?: "",
                modifier = Modifier.align(Alignment.Center),
                fontSize = 16.sp,
                color = Color.White
            )
            Image(
                painter = painterResource(SvgDrawableRes.svg_teple_export_btn),
                contentDescription = "",
                modifier = Modifier.padding(end = 12.dp).noRippleClick {
                    showEditDialog.value = true
                }.align(Alignment.CenterEnd),
            )
        }
        // The outer switch picks between placeholders and content. The inner one renders nothing
        // in the row area when the list is null or empty.
        AnimatedContent(isLoading.value) { loading ->
            when (loading) {
                true -> NanoLoadingPleaseWaitView()
                false -> AnimatedContent(categoryState.value?.list.isNullOrEmpty()) { isEmpty ->
                    if (!isEmpty) {
                        LazyRow(
                            state = lazyListState,
                            contentPadding = PaddingValues(start = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(136.dp)
                        ) {
                            // Null entries draw nothing but still take up their index, which keeps
                            // tap indices aligned with listState.
                            itemsIndexed(categoryState.value?.list.orEmpty()) { index, it ->
                                if (it != null) {
                                    // A tap updates the index and both store fields together.
                                    // Changing centerIndex also triggers the scroll effect above.
                                    Box(modifier = Modifier.noRippleClick {
                                        centerIndex.intValue = index
                                        categoryStore.selectedDetailState.value = it
                                        categoryStore.selectedConfigState.value =
                                            listState.value?.getOrNull(index) ?: NanoBananaConfigModel()
                                    }) {
                                        GroupSmallItemView(
                                            it,
                                            listState.value?.getOrNull(index) ?: NanoBananaConfigModel(),
                                            index == centerIndex.intValue
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The create button sits below the row and reads the selection from CategoryStore, not
        // from this function's state.
        NanoImageViewSubBtnView()
    }

}

/**
 * Draws the create button. It tracks whether the required images are filled in, keeps the prompt
 * and subscription data current, and opens the result screen once generation reports a message.
 */
@Composable
fun NanoImageViewSubBtnView() {
    val isNeedGold = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val categoryStore = MediaPickerLocals.localConfig.current
    // Cost shown beside the gold icon when the button is active; it is also passed to
    // GenerateCoroutine.
    val needGoldState = remember { mutableIntStateOf(20) }
    // All three view models are scoped to the activity, so they are shared with other composables
    // in the same activity. Each one is null when findActivity returns null, and the handlers
    // below then receive null.
    val vm = context.findActivity()?.let { viewModel<LoadingDialogViewModel>(it) }
    val viewmodel = context.findActivity()?.let { viewModel<NanoBananaViewmodel>(it) }
    val userState = context.findActivity()?.let { viewModel<UserViewModel>(it) }
    userState?.fetchUserSubscription()
    // Starts from DataHelper.userSubData and is replaced by the effect below once userSubState has
    // a non-null value; a later null never overwrites it.
    val userSubData = remember { mutableStateOf(DataHelper.userSubData) }
    val promptState = remember { mutableStateOf("") }

    LaunchedEffect(userState?.userSubState?.value) {
        if (userState?.userSubState?.value != null) {
            userSubData.value = userState.userSubState.value
        }
    }

    // The prompt follows the selected template and becomes empty when the config has no prompt.
    LaunchedEffect(categoryStore.selectedConfigState.value) {
        promptState.value = categoryStore.selectedConfigState.value?.prompt ?: ""
    }

    // Only a non-blank message acts. It dismisses the loading fragment, opens ResutActivity with
    // the message and the view model's job id, and then finishes the current activity. Null or
    // blank messages are ignored.
    LaunchedEffect(viewmodel?.resultMessage?.value) {
        if (viewmodel != null) {
            val message = viewmodel.resultMessage.value
            if (message != null && message.isNotBlank()) {
                context.findActivity()?.supportFragmentManager?.let { it1 ->
                    LoadingFragment.dismiss(it1)
                }
                ResutActivity.launch(
                    context,
                    "",
                    viewmodel.resultMessage.value,
                    AiModelTypes.Nano_Banana,
                    false,
                    true,
                    true,
                    isFromNanoBanana = true,
                    jobId = viewmodel.jobId
                )
                context.findActivity()?.finish()
            }
        }
    }

    // Single-image templates only need the first input to be filled
    LaunchedEffect(
        categoryStore.firstImageState.value,
        categoryStore.secondImageState.value,
        categoryStore.selectedConfigState.value?.image_count
    ) {
        // With image_count 1, only the first image must be set. Any other count, including null,
        // needs both images. For example, image_count 2 with only the first image set gives false.
        isNeedGold.value = if (categoryStore.selectedConfigState.value?.image_count == 1) {
            categoryStore.firstImageState.value.isNotBlank()
        } else {
            categoryStore.firstImageState.value.isNotBlank() && categoryStore.secondImageState.value.isNotBlank()
        }
    }
    // The whole padded area takes taps even while the button looks inactive. isNeedGold is passed
    // along with the other state to GenerateCoroutine.
    Box(
        modifier = Modifier.noRippleClick {
            launchSubBtnAction(
                scope, userSubData, context, categoryStore, viewmodel,
                promptState, vm, isNeedGold, needGoldState
            )
        }.fillMaxWidth().padding(12.dp, 12.dp, 12.dp, 30.dp).height(52.dp),
    ) {
        // The same two gradient colours are drawn at full opacity when the inputs are ready and at
        // 60 percent opacity otherwise.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colors = if (isNeedGold.value)
                            listOf(
                                Color(color = 0xFF343DFC),
                                Color(color = 0xFFB31CF1)
                            )
                        else
                            listOf(
                                Color(color = 0xFF343DFC).copy(0.6f),
                                Color(color = 0xFFB31CF1).copy(0.6f)
                            ),
                    ),
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    stringResource(StringRes.create),
                    modifier = Modifier,
                    color = if (isNeedGold.value) Color.White else Color.White.copy(0.6f),
                    fontSize = 16.sp,
                    style = LocalVenAppTheme.defaultTextStyle,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // The gold icon and cost appear only while the required images are filled in.
                AnimatedVisibility(
                    visible = isNeedGold.value
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(DrawableRes.icon_gold_use_icon),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 16.dp).width(16.dp).height(19.dp),
                        )
                        Text(
                            needGoldState.intValue.toString(),
                            modifier = Modifier.padding(start = 3.dp),
                            color = if (isNeedGold.value) Color.White else Color.White.copy(0.6f),
                            fontSize = 16.sp,
                            style = LocalVenAppTheme.defaultTextStyle,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Thumbnail card sized to the row's 136dp height. Its border uses the blue-to-purple gradient when
 * selectItem is true and a flat theme colour otherwise.
 */
@Composable
fun GroupSmallItemView(it: CategoryDetail, item: NanoBananaConfigModel, selectItem: Boolean) {
    Box(
        modifier = Modifier.width(91.dp).height(136.dp)
            .clip(shape = RoundedCornerShape(10.dp)).border(
                width = 1.dp,
                brush = Brush.horizontalGradient(
                    colors = if (selectItem) listOf(
                        Color(color = 0xFF343DFC),
                        Color(color = 0xFFB31CF1)
                    ) else listOf(
                        ThemeColors.itemBorderColor,
                        ThemeColors.itemBorderColor
                    )
                ),
                RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Contrast templates pass both the thumbnail and the original file URL. Photo and video
        // templates show the thumbnail with the config's mask, or the constant string when the
        // mask is null. Any other type shows no image, only the border and badge.
        if (item.type == TemplateMediaType.CONTRAST.value) {
            ContrastAsyncView(
                it.independentProperties?.thumbnailFileId?.data?.cdnUrl
                    ?: "", it.publicProperties?.originalFileId?.data?.cdnUrl
                    ?: ""
            )
        } else if (item.type == TemplateMediaType.PHOTO.value || item.type == TemplateMediaType.VIDEO.value) {
            MaskLoadImageView(
                it.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: "",
                item.mask ?: "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL"
            )
        }
        // When both flags are set, only the new badge is shown, because hot is checked only in the
        // else branch.
        if (item.is_new) {
            Box(
                modifier = Modifier.padding(8.dp).wrapContentSize()
                    .background(
                        Brush.horizontalGradient(listOf(Color(color = 0xFF6FFF3F), Color(color = 0xFFFFFB20))),
                        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 8.dp)
                    ),
                contentAlignment = Alignment.TopStart

            ) {
                Text(
                    text = stringResource(StringRes.newtext),
                    color = Color.Black,
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(4.dp, 2.dp).align(Alignment.Center),
                    style = LocalVenAppTheme.defaultTextStyle
                )
            }
        } else if (item.is_hot) {
            Box(
                modifier = Modifier.padding(8.dp).wrapContentSize()
                    .background(
                        Brush.horizontalGradient(listOf(Color(color = 0xFFFF685D), Color(color = 0xFFFFE667))),
                        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 8.dp)
                    ),
                contentAlignment = Alignment.TopStart

            ) {
                Text(
                    text = stringResource(StringRes.hot_mytext),
                    color = Color.Black,
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(4.dp, 2.dp).align(Alignment.Center),
                    style = LocalVenAppTheme.defaultTextStyle
                )
            }
        }
    }
}

/**
 * Placeholder shown while a category loads: four shimmering boxes with equal weight and the same
 * 136dp height as the real row, so the panel does not change height when loading ends.
 */
@Composable
fun NanoLoadingPleaseWaitView() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Shimmering placeholders, one per index of 0..3
        (0..3).forEach {
            // weight(1f) splits the width evenly after the 8dp gaps.
            Box(modifier = Modifier
                .shimmer()
                .weight(1f)
                .height(136.dp)
                .background(
                    ThemeColors.placeholderColor,
                    shape = RoundedCornerShape(12.dp)
                )
            )
        }
    }
}

/**
 * Starts CategoryLoadContinuation in the caller's scope with the state holders it needs to mark
 * loading, replace the category and config lists, and move the selection to the given index.
 */
private fun launchChildLoad(
    scope: CoroutineScope,
    categoryStore: CategoryStore,
    isLoading: MutableState<Boolean>,
    categoryState: MutableState<NewMaterialCategoryBean?>,
    centerIndex: MutableIntState,
    listState: MutableState<List<NanoBananaConfigModel>?>,
    childId: String,
    index: Int,
    configs: List<NanoBananaConfigModel>
) {
    // The coroutine writes to the same state objects NanoTempleListView renders from, so the
    // result shows up without any return value.
    scope.launch(
        Dispatchers.IO,
    ) {
        CategoryLoadContinuation(
            childId,
            categoryStore,
            isLoading,
            categoryState,
            centerIndex,
            index,
            configs,
            listState
        )
    }
}

/**
 * Starts GenerateCoroutine for a tap on the create button, giving it the subscription data,
 * prompt, selected template store, view models and readiness flags held by
 * NanoImageViewSubBtnView.
 */
private fun launchSubBtnAction(
    scope: CoroutineScope,
    userSubData: MutableState<UserSubData?>,
    context: Context,
    categoryStore: CategoryStore,
    viewmodel: NanoBananaViewmodel?,
    promptState: MutableState<String>,
    vm: LoadingDialogViewModel?,
    isNeedGold: MutableState<Boolean>,
    needGoldState: MutableIntState
) {
    // The launch is fire-and-forget; the outcome comes back through the view model's
    // resultMessage, which the effect in NanoImageViewSubBtnView watches.
    scope.launch(
        Dispatchers.Default,
    ) {
        generateCoroutine(
            userSubData,
            context,
            categoryStore,
            viewmodel,
            promptState,
            vm,
            isNeedGold,
            needGoldState
        )
    }
}
