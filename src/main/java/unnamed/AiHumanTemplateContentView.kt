/*
 * Shows one category of AI human templates as a two-column staggered grid that loads on entry and
 * grows through pull-to-refresh and load-more. Three integer triggers restart three
 * LaunchedEffects: retry reloads through MaterialRepository, while refresh and load-more go
 * through the activity-scoped NewMaterialViewModel. All three write into vm.map under childId, and
 * the UI reads its data back from there. Each card parses its template config to choose a preview
 * and badges. Tapping the image opens a preview screen, and the use-template button checks login,
 * a stored tag and permission before opening the media picker, whose picked photo is scaled and
 * passed on to the AI human preview screen.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.model.newMaterial.Translation
import com.obvinix.ven.ui.aihuman.AiHumanTemplePreviewActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AiHumanTemplateContentView(childId: String, translation: Translation?) {
    val context = LocalContext.current
    // vm holds the shared per-category map and the bottom padding, so anything written to vm.map
    // here is what the grid below renders.
    val vm = LocalModelConfig.current
    val isShow = LoadingFlagProvider.rememberLoadingState()
    val isLoading = remember { mutableStateOf(true) }
    val activity = context.getBaseActivity()
    // The view model is scoped to the base activity. When no activity is found it is null, and
    // refresh and load-more then only toggle their spinner flags without changing data.
    val defaultViewModelProviderFactory: NewMaterialViewModel? = if(activity!=null) viewModel(activity) else null
    // A UI callback bumps each trigger, and the new value restarts the matching LaunchedEffect.
    // Refresh and load-more start at 0 and their effects return early at 0, so only the retry
    // effect does work on first composition.
    val retryTrigger = remember { mutableIntStateOf(0) }
    val refreshTrigger = remember { mutableIntStateOf(0) }
    val loadMoreTrigger = remember { mutableIntStateOf(0) }
    // Runs on entry (key 0) and again each time the error view's retry bumps the key. It replaces
    // whatever the map holds for childId, and isLoading switches the outer AnimatedContent between
    // the spinner and the content.
    LaunchedEffect(retryTrigger.intValue) {
        isLoading.value = true
        vm.map[childId] = MaterialRepository.getCategory(childId)
        isLoading.value = false
    }
    LaunchedEffect(refreshTrigger.intValue) {
        if (refreshTrigger.intValue == 0) return@LaunchedEffect
        isShow.isLoading = true
        // Refresh always asks for a page size of 20. A null result leaves the stored data
        // untouched.
        val value= defaultViewModelProviderFactory?.refreshCategoryDetail(childId,translation,pageSize = 20)
        if (value!=null)
            vm.map[childId] = value
        isShow.isLoading = false
    }
    LaunchedEffect(loadMoreTrigger.intValue) {
        if (loadMoreTrigger.intValue == 0) return@LaunchedEffect
        isShow.isLoadingMore = true
        val value= vm.map[childId]
        // The next page is one past the stored pager page: with page 2 stored it requests page 3,
        // and with nothing stored it requests page 1.
        val nextPage = (value?.pager?.page ?: 0) + 1
        val newBean = defaultViewModelProviderFactory?.loadCategoryDetail(childId, translation,nextPage,20)
        if (newBean != null) {
            val list = newBean.list ?: emptyList()
            // An empty page leaves the map unchanged, so the pager does not advance and hasMore is
            // still computed from the old pager.
            if (list.isNotEmpty()) {
                // New items are appended to a copy of the stored list. The pager comes from the
                // new response so the next load-more moves on, while the category id is kept from
                // the stored bean. If no list is stored, list2 is null.
                val list2 = vm.map[childId]?.list?.toMutableList()?.apply { addAll(list) }
                vm.map[childId] = NewMaterialCategoryBean(
                    list2,
                    newBean.pager,
                    vm.map[childId]?.productMaterialCategoryId
                )
            }
        }
        // The flag is cleared whether or not anything was appended.
        isShow.isLoadingMore = false
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(bottom = GsonProvider.pxToDp(vm.bottomPadding.intValue).dp), ) {
        AnimatedContent(isLoading.value, Modifier.fillMaxSize()){
            if(it){
                DiscoverLoadingPleaseWaitView()
            }else{
                val value= vm.map[childId]
                // A null or empty list shows the retry view, so a category with zero items looks
                // the same as a failed load.
                AnimatedContent(value?.list?.isNullOrEmpty()?:true, Modifier.fillMaxSize()){
                    if(it){
                        CommonNetErrorRetryView { retryTrigger.intValue++ }
                    }else{
                        val value= vm.map[childId]
                        val totalCount = value?.pager?.total?:0
                        val currentPage = value?.pager?.page?:1
                        val pageSize = value?.pager?.pageSize?:1
                        // With total 45, page 2 and pageSize 20, 45 > 40 means more can load. At
                        // page 3, 45 > 60 is false. With no pager the defaults give total 0, so
                        // hasMore is false.
                        val hasMore = totalCount > currentPage * pageSize
                        TabRowLayout(
                            isShow,
                            onRefresh = { refreshTrigger.intValue++ },
                            onLoadMore = { loadMoreTrigger.intValue++ },
                            enableRefresh = true,
                            hasMore = hasMore,
                                                                                ){
                            LazyVerticalStaggeredGrid(
                                columns = StaggeredGridCells.Fixed(2),
                                verticalItemSpacing = 12.dp,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                contentPadding = PaddingValues(horizontal = 12.dp)
                            ) {
                                val value= vm.map[childId]
                                if(value!=null)
                                    value.list?.let {
                                        // Items are keyed by their position string. Each item gets
                                        // the whole bean plus its index and reads its own entry
                                        // from the list.
                                        items(count = it.size, key = { position -> position.toString() }) { itemIndex ->
                                            AiHumanTemplateItemView(value,itemIndex)
                                        }
                                    }
                                // hasMore is recomputed inside the grid scope with the same rule.
                                // When it is false, a footer spanning both columns says there is
                                // no more data.
                                val totalCount = value?.pager?.total?:0
                                val currentPage = value?.pager?.page?:1
                                val pageSize = value?.pager?.pageSize?:1
                                val hasMore = totalCount > currentPage * pageSize
                                if (!hasMore) {
                                    item(span = StaggeredGridItemSpan.FullLine){
                                        Text(
                                            text = stringResource(R.string.no_more_data),
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(16.dp),
                                            color = ThemeColors.textColor(),
                                            textAlign = TextAlign.Center,
                                            fontSize = 14.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
@Composable
fun AiHumanTemplateItemView(category: NewMaterialCategoryBean, index: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingDialog = rememberLoadingDialog()
    // The config is the first materialConfig string parsed as JSON; a missing string becomes "". A
    // null result or any exception falls back to a default AiHumanConfigModel, so the card still
    // renders.
    val model = try {
        GsonProvider.gson.fromJson(
            category.list?.get(index)?.publicProperties?.materialConfig?.value?.firstOrNull() ?: "",
            AiHumanConfigModel::class.java
        )?:AiHumanConfigModel()
    } catch (_: Exception) {
        AiHumanConfigModel()
    }
    // Handles only RESULT_OK. Off the main thread it reads the "path" extra and scales the image
    // to the bounds 4000 and 2560 while the loading dialog shows. It then starts the preview
    // activity with the category id, item id and path, using empty strings where any is missing.
    val aiHumanActivityResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK) {
            scope.launch(Dispatchers.Default) {
                var path = it.data?.getStringExtra("path")
                loadingDialog.value = true
                if (path != null) {
                    path = ImageUtils.scaleImageFile(context, path, 4000, 2560)
                }
                loadingDialog.value = false
                AiHumanTemplePreviewActivity.start(context,category.productMaterialCategoryId?:"",category.list?.get(index)?.id?:"",path?:"")
                // The file-select event is logged after the preview is started. The file size is
                // divided by 1024 twice, bytes to megabytes, before getFileSizeRange buckets it.
                val imageSize = ImageSizeHelper.getImageSize(path)
                EventTracker.logEventWithBundle(context,
                    "File_Select", Bundle().apply {
                        putString("Label1", EventTracker.getEnhanceTypeName(
                            AiTaskTypes.AiModelTypes.Ai_Human_Temple))
                        putString("Label2",EventTracker.getFileSizeRange(FileUtils.getFileSize(path)/1024/1024))
                        putString("Label3", FileUtils.getFileName(path))
                        putString("Label4", imageSize[0].toString()+"x"+imageSize[1].toString())
                        putString("Label7","picture")
                    })
            }
        }
    }
    // useTemplate sets this flag to true to show the tips dialog, which is bound to the same
    // launcher.
    val tipsDialogState = tipsDialogState(aiHumanActivityResultLauncher,true,false)
    Column(Modifier
        .height(250.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .border(1.dp, ThemeColors.borderColor(), RoundedCornerShape(12.dp)),
        Arrangement.Top, Alignment.Start) {
        Box(Modifier
            .fillMaxWidth()
            .height(210.dp)
            .antiShakeClick { openTemplatePreview(context,category, index) }) {
            // model.type chooses the preview. Contrast pairs the thumbnail with the original file.
            // Photo and video show the thumbnail through MaskLoadImageView with model.mask, or
            // with a fixed default string when mask is null. Any other type draws no image.
            when (model.type) {
                TemplateMediaType.CONTRAST.value -> {
                    ContrastAsyncView(category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl?:"",
                        category.list?.get(index)?.publicProperties?.originalFileId?.data?.cdnUrl?:"")
                }
                TemplateMediaType.PHOTO.value,
                TemplateMediaType.VIDEO.value,
                    -> MaskLoadImageView(category.list?.get(index)?.independentProperties?.thumbnailFileId?.data?.cdnUrl?:"",
                model.mask?:"UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL")
            }
            // New takes precedence over hot, so at most one badge is drawn in the top-start
            // corner.
            if (model.is_hot&&!model.is_new) {
                Text(stringResource(R.string.hot_mytext),
                    Modifier.align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .wrapContentSize()
                        .background(Brush.horizontalGradient(listOf(Color(0xFFFF685D), Color(0xFFFFE667))), RoundedCornerShape(topEnd = 10.dp, bottomStart = 0.dp, topStart = 6.dp, bottomEnd = 10.dp))
                        .padding(start = 2.dp, end = 5.dp, top = 2.dp, bottom = 2.dp),
                    ThemeColors.textColor(), fontSize = 9.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic,
                    style = VenAppTheme.defaultTextStyle)
            }
            if (model.is_new) {
                Text(stringResource(R.string.newtext),
                    Modifier.align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .wrapContentSize()
                        .background(Brush.horizontalGradient(listOf(Color(0xFFFFFB20), Color(0xFF6FFF3F)),),
                            RoundedCornerShape(topEnd = 10.dp, bottomStart = 0.dp, topStart = 6.dp, bottomEnd = 10.dp))
                        .padding(start = 4.dp, end = 3.dp, top = 2.dp, bottom = 2.dp),
                    ThemeColors.textColor(), fontSize = 9.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic,
                    style = VenAppTheme.defaultTextStyle)
            }
            // Only video templates get the preview icon in the top-end corner.
            if (model.type == TemplateMediaType.VIDEO.value) {
                Image(painterResource(R.drawable.svg_icon_temp_preview),null,
                    Modifier.align(Alignment.TopEnd).padding(top = 8.dp, end = 8.dp))
            }
            Box(Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(34.dp)) {
                // The gradient runs from 20% of the strip's height down to its bottom, behind the
                // title.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val canvasHeight = size.height
                    drawRect(Brush.verticalGradient(listOf(ThemeColors.surfaceColor(), ThemeColors.textColor()), canvasHeight * 0.2f, canvasHeight))
                }
                // The title is the translation chosen by getTransByLanguage, or empty when any
                // link in the chain is null.
                Text(category.list?.get(index)?.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()?:"",
                    Modifier.align(Alignment.Center),
                    ThemeColors.titleColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis)
            }
        }
        // The button passes this card's launcher and dialog flag into useTemplate, so the picker
        // result comes back to this card's callback.
        Box(Modifier
            .fillMaxWidth()
            .background(ThemeColors.cardColor())
            .antiShakeClick { useTemplate(context,tipsDialogState,scope,
                aiHumanActivityResultLauncher,category, index) }
            .fillMaxWidth()
            .height(40.dp)) {
            Text(stringResource(R.string.use_template), Modifier.align(Alignment.Center), ThemeColors.textColor(), fontSize = 12.sp, fontWeight = FontWeight.W600)
        }
    }
}
/**
 * Opens TempPreviewActivity at this item with fixed source strings. It then logs the card click
 * with the English title, empty if missing, and calls logFirstOpenEvent.
 */
private fun openTemplatePreview(context: Context, category: NewMaterialCategoryBean, index: Int) {
    TempPreviewActivity.launcher.start(
        context, category, index, "", "discover", "Digital_Human"
    )
    EventTracker.logEventWithBundle(context, "Click_Webp_Card", Bundle().apply {
        putString("Label1", "ai_avatar")
        putString("Label2", category.list?.get(index)?.independentProperties?.materialLang?.data?.lang?.en?.content?:"")
    })
    EventTracker.logFirstOpenEvent(context, EventKeys.firstOpenKey())
}
/**
 * Decides between the login dialog, the tips dialog and the media picker for one template.
 */
private fun useTemplate(context: Context,tipsDialogState: MutableState<Boolean>,
                        scope: CoroutineScope, aiHumanActivityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>, category: NewMaterialCategoryBean, index: Int) {
    // With no user it shows the login dialog and returns before the click event is logged.
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    // When the "isaiman_selelct" tag is not set, the tips dialog is shown instead of the picker.
    if (!DataHelper.getTag(context, "isaiman_selelct")) {
        tipsDialogState.value = true
    } else {
        // The permission check runs on the Default dispatcher, and the picker is started on Main
        // only when it passes. The picker is limited to the photo tab and is handed the launcher
        // so its result returns to the card.
        scope.launch(Dispatchers.Default) {
            if (PermissionChecker.checkPermission(false, true)) {
                withContext(Dispatchers.Main) {
                    MediaPickerActivity.start(
                        context,
                        AiTaskTypes.AiModelTypes.Ai_Human_Temple,
                        arrayListOf(MediaTab.PHOTO.ordinal),
                        aiHumanActivityResultLauncher
                    )
                }
            }
        }
    }
    // The event is logged on both the tips and picker paths, including when the permission check
    // later fails.
    EventTracker.logEventWithBundle(context, "Click_Use_Template", Bundle().apply {
        putString("Label1", "ai_avatar")
        putString("Label2", category.list?.get(index)?.independentProperties?.materialLang?.data?.lang?.en?.content?:"")
        putString("Label3", "discover_page")
    })
}
