/*
 * Builds a recommendation dialog for new features. Up to five materials are loaded from a fixed
 * material tree, and each one's JSON config and language strings are parsed into lists that share
 * the material list's order. These feed an endless pager that scrolls itself. The function returns
 * the dialog's open flag, so the caller shows the dialog by setting it to true. The three
 * activity-result launchers are passed into the content, and any successful result is handed to a
 * background coroutine in the shared composition scope `coroutineScope`.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.model.config.NewFunDialogConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContextUtils
import unnamed.EventTracker
import unnamed.GsonProvider
import unnamed.MaterialRepository
import unnamed.ThemeColors
import unnamed.VideoModelCatalog
import unnamed.rememberLoadingDialog

@Composable
fun newFeatureRecommendDialog(mainPagerState: PagerState): MutableState<Boolean> {
    // `context` is used for analytics, for finding the hosting activity and for every
    // activity-result handler below.
    val context = LocalContext.current
    val currentAiTag = VideoModelCatalog.getLocalModelConfig().current
    // This scope belongs to the composition, so the auto-scroll loop and all result-handling
    // coroutines are cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val loadingDialogController = rememberLoadingDialog()
    val openNfrDialog = remember { mutableStateOf(false) }
    val isOpenActivity = remember { mutableStateOf(false) }
    // Scoping the view model to the base activity shares one instance with other screens that use
    // the same owner. It is null when the context has no base activity.
    val newMaterialViewModel = ContextUtils.getBaseActivity(context)?.let { viewModel<NewMaterialViewModel>(viewModelStoreOwner = it) }
    // `remember` runs the lookup once per composition lifetime. A missing tree, missing children
    // or missing category all end in an empty list, and `take(5)` keeps at most five items.
    val materialArr = remember {
        val materialListId = "68d10be355fbb91ab536874b"
        val materialResponse = MaterialRepository.getTreeListDetail(materialListId)
        val childId = materialResponse?.children?.firstOrNull()?.id.orEmpty()
        MaterialRepository.getCategoryBean(childId)?.list?.take(5) ?: emptyList()
    }

    // Each config lines up by index with `materialArr`. Input that is malformed or throws during
    // parsing becomes a default `NewFunDialogConfigModel`.
    val materialConfigList = materialArr.map {detail->
        try {
            GsonProvider.getGson().fromJson(detail?.publicProperties?.materialConfig?.value?.firstOrNull() ?: "", NewFunDialogConfigModel::class.java) ?: NewFunDialogConfigModel()
        } catch (e: Exception) {
            NewFunDialogConfigModel()
        }
    }

    // Gson returns null for an empty string, so the elvis operator also turns missing config into
    // a default `NanoLangString`, as does a parse exception.
    val materialDialogLangList = materialArr.map {
        try {
            GsonProvider.getGson().fromJson(it?.independentProperties?.independentConfig?.value?.firstOrNull() ?: "", NanoLangString::class.java) ?: NanoLangString()
        } catch (e: Exception) {
            NanoLangString()
        }
    }
    // `currentIndex` is recomputed on every recomposition, but `rememberPagerState` reads
    // `initialPage` only when it first creates the state.
    var currentIndex: Int = 0
    if (materialArr.isNotEmpty()) {
        val startIndex = Int.MAX_VALUE / 2
        // Starting near the middle of a huge page count lets the user swipe both ways without
        // reaching an edge. Rounding down to a multiple of the size makes the start show item 0.
        // For example, with five items, 1073741823 − 3 gives 1073741820, and 1073741820 % 5 is 0.
        currentIndex = startIndex - (startIndex % materialArr.size)
    }
    val pageState = rememberPagerState(
        initialPage = currentIndex,
        pageCount = { Int.MAX_VALUE }
    )
    // Because the key is `Unit`, the popup event is logged once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        EventTracker.logEvent(context, "Feature_Popup", "None")

    }
    //自动滚动
    DisposableEffect(isOpenActivity.value) {
        // The effect is keyed on `isOpenActivity`, so each change disposes the running scroll job
        // and starts a new one. This also restarts the countdown to the next automatic page
        // change.
        startAutoScroll(coroutineScope,materialArr,pageState,isOpenActivity,this)
    }


    // All three launchers use the generic start-for-result contract. They differ only in which
    // handler receives the result.
    val discoverRemoveBgPickMediaLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onActivityResultOne(coroutineScope,context,openNfrDialog,result)
    }

    val discoverPhotoPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onActivityResultTwo(coroutineScope,context,openNfrDialog,result)
    }

    val discoverHorizontalUpscalePickImg = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onActivityResultThree(coroutineScope,context,openNfrDialog,result)
    }

    if (openNfrDialog.value) {
        // Back presses and outside taps are disabled, so the dialog closes only when code sets
        // `openNfrDialog` to false.
        Dialog(
            onDismissRequest =  { openNfrDialog.value = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            RecommendContent(
                materialConfigList,
                pageState,
                materialArr,
                context,
                coroutineScope,
                discoverRemoveBgPickMediaLauncher,
                discoverPhotoPickerLauncher,
                loadingDialogController,
                newMaterialViewModel,
                currentAiTag,
                mainPagerState,
                discoverHorizontalUpscalePickImg,
                isOpenActivity,
                materialDialogLangList,
                openNfrDialog
            )()
        }
    }
    return openNfrDialog
}

@Composable
internal fun bannerIndicatorDirect(
    state: PagerState,
    count: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier,
        Arrangement.spacedBy(4.dp),
        Alignment.Top
    ) {
        // The fraction runs from −0.5 to 0.5 while a drag is in progress. Only its absolute value
        // is used below, so swiping either way drives the same width and colour change.
        val currentPageOffsetFraction = state.currentPageOffsetFraction
        val currentPage = state.currentPage
        // The pager's page numbers are in the billions. Taking them modulo `count` maps each page
        // to its dot.
        val currentPageReal = currentPage % count
        val nextPage = (currentPage + 1) % count

        repeat(count) {
            val isCurrent = it == currentPageReal
            val isNext = it == nextPage
            val absOffset = abs(currentPageOffsetFraction)

            val indicatorWidth = when {
                // At an offset of 0.25, the current dot narrows from 20dp to 16.75dp and the next
                // dot widens from 7dp to 10.25dp. The two always sum to 27dp, so the row's width
                // stays the same.
                isCurrent -> 20.dp - 13.dp * absOffset
                isNext -> 7.dp + 13.dp * absOffset
                else -> 7.dp
            }

            val indicatorColor = when {
                // The active colour moves from the current dot to the next one once the drag
                // passes halfway, which is the point where the pager would settle on the next
                // page.
                isCurrent -> if (absOffset < 0.5f) ThemeColors.indicatorActive() else ThemeColors.indicatorInactive()
                isNext -> if (absOffset > 0.5f) ThemeColors.indicatorActive() else ThemeColors.indicatorInactive()
                else -> ThemeColors.indicatorInactive()
            }

            // The 150 ms tween smooths out jumps in the target width, for example when a page
            // settles and the offset snaps back to zero.
            val animatedWidth by animateDpAsState(
                targetValue = indicatorWidth,
                animationSpec = tween(
                    durationMillis = 150,
                    easing = FastOutSlowInEasing
                )
            )

            val animatedColor by animateColorAsState(
                targetValue = indicatorColor,
                animationSpec = tween(
                    durationMillis = 150,
                    easing = FastOutSlowInEasing
                )
            )

            Box(
                modifier = Modifier
                    .height(8.dp)
                    .width(animatedWidth)
                    .background(
                        color = animatedColor,
                        shape = RoundedCornerShape(34.dp)
                    )
            )
        }
    }
}

/**
 * 自动滚动
 */
private fun startAutoScroll(coroutineScope: CoroutineScope, materialArr: List<CategoryDetail?>, pageState: PagerState, isOpenActivity: MutableState<Boolean>,scope:DisposableEffectScope): DisposableEffectResult {
    // The loop waits on `Dispatchers.IO` but switches to Main for `animateScrollToPage`. That call
    // suspends until the animation ends, so each 3167 ms wait starts after the previous scroll has
    // finished.
    val autoScrollJob = coroutineScope.launch(Dispatchers.IO) {
        while (true) {
            delay(3167)
            // Scrolling is skipped while the list is empty or while an activity launched from the
            // dialog is open. The loop keeps running either way.
            if (materialArr.isNotEmpty() && !isOpenActivity.value) {
                withContext(Dispatchers.Main) {
                    val currentPage = pageState.currentPage
                    val nextPage = currentPage + 1
                    // Moving forward by one page is always valid because the page count is
                    // `Int.MAX_VALUE`, and the modulo mapping turns the next page back into the
                    // first item after the last one.
                    pageState.animateScrollToPage(page = nextPage)
                }
            }
        }
    }
    // Returning the `onDispose` result ties the job's cancellation to the `DisposableEffect` that
    // called this function.
    return scope.onDispose {
        autoScrollJob.cancel()
    }
}

private fun onActivityResultOne(
    coroutineScope: CoroutineScope,
    context: Context,
    openNfrDialog: MutableState<Boolean>,
    result: ActivityResult,
) {
    // Results other than `RESULT_OK` are ignored, so cancelling the picker does nothing and the
    // dialog keeps its state.
    if (result.resultCode == Activity.RESULT_OK) {
        coroutineScope.launch(Dispatchers.IO) {
            // The dialog's open flag and the scope are passed along, so the follow-up work runs in
            // the same composition scope and can change the dialog's visibility.
            RemoveBgPickCoroutine(result,context,openNfrDialog,coroutineScope)
        }
    }
}

private fun onActivityResultTwo(
    coroutineScope: CoroutineScope,
    context: Context,
    openNfrDialog:  MutableState<Boolean>,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        coroutineScope.launch(Dispatchers.IO){
            OpenPickedMedia(coroutineScope,result,context,openNfrDialog)
        }
    }
}

private fun onActivityResultThree(
    coroutineScope: CoroutineScope,
    context: Context,
    openNfrDialog: MutableState<Boolean>,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        coroutineScope.launch(Dispatchers.IO) {
            // Unlike the other two handlers, this one does not pass the scope, only the result,
            // the context and the open flag.
            PhotoPickCoroutine(result,context,openNfrDialog)
        }
    }
}
