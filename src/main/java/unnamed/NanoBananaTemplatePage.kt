/*
 * Shows the Nano Banana templates as category tabs over a horizontal pager, with a shimmer
 * skeleton while loading and a retry view when no categories exist. The category list and the
 * selected index live in state held by the AiTaskTypes object, which the extension functions here
 * read and write. launchLoad fills the list; onTabClick changes the selection and logs an
 * analytics event. Two keyed effects keep the pager page and the selected tab in step. The pager's
 * page count and each page's content are read from that same list.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.model.newMaterial.TreeListDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Skeleton shown while loading: one row of four short tab placeholders, then three rows of two
 * cards.
 */
@Composable
private fun NanoBananaLoadingPleaseWaitView() {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            repeat(4) {
                Box(
                    modifier = Modifier.shimmer().weight(1f).height(32.dp)
                        .background(ThemeColors.placeholderColor(), RoundedCornerShape(6.dp)))
            }
        }

        // weight(1f) on each of the three rows splits the column's remaining height equally among
        // them, after the tab row and spacing.
        repeat(3) {
            Row(
                modifier = Modifier.fillMaxWidth().weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(2) {
                    Box(
                        modifier = Modifier.shimmer().weight(1f).fillMaxHeight().background(
                            ThemeColors.placeholderColor(),
                            RoundedCornerShape(6.dp)))
                }
            }
        }
    }
}


/**
 * Returns 0 when no category list has been loaded, so the pager then has no pages.
 */
fun AiTaskTypes.tabCount(): Int {
    return treeListState().value?.size?:0
}

/**
 * The loading flag is true for the whole request, so the page shows the skeleton until it is
 * cleared at the end.
 */
fun AiTaskTypes.launchLoad(scope: CoroutineScope,
                           loadingState: androidx.compose.runtime.MutableState<Boolean>,
                           newMaterialViewModel: NewMaterialViewModel?,
                           context: Context
) {
    scope.launch(Dispatchers.IO) {
        loadingState.value = true
        
        // 加载树结构
        val treeResult = newMaterialViewModel?.loadTreeList(context)
        
        // A null viewmodel gives a null result, so it reaches the same error toast as a failed
        // request.
        val list = treeResult?.list
        if(list==null) {
            ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
        } else {
            // The returned list is only checked for null. The tabs come from the children of the
            // repository node with this fixed id. If that lookup gives null, the state becomes
            // null and the page shows the retry view.
            treeListState().value = MaterialRepository.findTreeDetail("68ee0d19e0b4f1dc54279c73")?.children
        }
        // Cleared on both the error and success paths, which switches the page from the skeleton
        // to the tabs or to the retry view.
        loadingState.value = false
    }
}

/**
 * Writing the selected index restarts the page's scroll effect, so a tap both highlights the tab
 * and moves the pager.
 */
fun AiTaskTypes.onTabClick(index: Int,
                           context: Context,tree: TreeListDetail?) {
    selectedTabState().intValue = index
    
    // 上报分类 Tab 点击事件
    val bundle = Bundle().apply {
        putString("Label1", "nano_banana")
        // Falls back to an empty label when the tree or its English translation is missing.
        val tag = tree?.translation?.lang?.en?.content ?: ""
        putString("Label2", tag)
    }
    EventTracker.logEventWithBundle(context, "Click_Category_Tab", bundle)
}

/**
 * Nano Banana 模板页面
 * 按分类 Tab 分页展示 Nano Banana 的模板数据
 */
@Composable
fun NanoBananaTemplatePage() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The tab list and the selection are both kept in this object's state, not in this composable.
    val NBTaskType = VideoModelCatalog.getLocalModelConfig().current
    val loading = remember { mutableStateOf(false) }

    // The count lambda is read again as the list changes, so the page count follows the loaded
    // tabs.
    val pagerState = rememberPagerState{ NBTaskType.tabCount() }
    
    // If the activity is found, the viewmodel is taken from it as owner; otherwise null is passed
    // on to launchLoad.
    val newMaterialViewModel = ContextUtils.findBaseActivity(context)?.let { viewModel<NewMaterialViewModel>(it) }

    // The categories load when the page is first shown, as Retry loads them again.
    LaunchedEffect(Unit) { NBTaskType.launchLoad(scope, loading, newMaterialViewModel, context) }

    // 分页与选中 Tab 双向同步
    LaunchedEffect(pagerState.settledPage) {
        // A swipe copies the settled page into the selection. When the page already equals the
        // selection, the key of the second effect does not change, so it does not restart and the
        // two effects do not loop.
        NBTaskType.selectedTabState().intValue = pagerState.settledPage
    }
    
    // A tab tap changes this key, and the pager animates to the new index.
    LaunchedEffect(NBTaskType.selectedTabState().intValue) {
        pagerState.animateScrollToPage(NBTaskType.selectedTabState().intValue)
    }
    
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The outer switch chooses between the loading skeleton and the loaded content; the inner
        // switch chooses between the retry view and the tabs.
        AnimatedContent(targetState = loading.value, 
                        modifier = Modifier.fillMaxSize()) {
            if (it) {
                NanoBananaLoadingPleaseWaitView()
            } else {

                val trees = NBTaskType.treeListState().value
                // A null list and an empty list both lead to the retry view.
                AnimatedContent(targetState = trees == null || trees.isEmpty(), 
                                modifier = Modifier.fillMaxSize()) {
                    if (it) {
                        // Retry runs the same load as a first fetch and uses the skeleton again.
                        CommonNetErrorRetryView {
                            NBTaskType.launchLoad(scope, loading, newMaterialViewModel, context)
                        }
                    } else {
                        Column(modifier = Modifier.fillMaxSize(),
                               verticalArrangement = Arrangement.Top,
                               horizontalAlignment = Alignment.Start
                        ) {
                            val list = NBTaskType.treeListState().value
                            if(list != null) {
                                // The indicator and divider are empty, so a selected tab is shown
                                // only by its border colour, text colour and font weight.
                                ScrollableTabRow(selectedTabIndex = NBTaskType.selectedTabState().intValue,
                                                 containerColor = ThemeColors.tabRowBackgroundColor(),
                                                 edgePadding = 12.dp,
                                                 indicator = { },
                                                 divider = { }
                                ) {
                                
                                    list.forEachIndexed { index, translation ->
                                        Tab(selected = NBTaskType.selectedTabState().intValue == index,
                                            onClick = { NBTaskType.onTabClick(index,context,translation) },
                                            modifier = Modifier.wrapContentSize().padding(end = 12.dp)
                                        ) {
                                            // Tab labels use the current language's translation
                                            // and are empty when none exists.
                                            val name = translation?.translation?.lang?.getTransByLanguage()?: ""
                                            Box (modifier = Modifier.height(32.dp)
                                                .border(
                                                    1.dp,
                                                    if (NBTaskType.selectedTabState().intValue == index) ThemeColors.selectedColor() else ThemeColors.unselectedBorderColor(),
                                                    RoundedCornerShape(8.dp)
                                                )
                                                .padding(horizontal = 16.dp, vertical = 4.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = name, 
                                                    color = if (NBTaskType.selectedTabState().intValue == index) ThemeColors.selectedColor() else ThemeColors.unselectedTextColor(),
                                                    fontSize = 12.sp,
                                                    lineHeight = 24.sp,
                                                    style = VenAppTheme.defaultTextStyle.copy(
                                                        fontWeight = if (NBTaskType.selectedTabState().intValue == index) FontWeight.W600 else FontWeight.W400)
                                                )
                                            }
                                        }
                                    }
                                }
                                
                                Spacer(modifier = Modifier.height(12.dp))
                                // Two pages on each side of the visible page stay composed. Pages
                                // are indexed into the same list as the tabs; a missing id is
                                // passed as an empty string.
                                HorizontalPager(state = pagerState,beyondViewportPageCount = 2) { index ->
                                    NanoBananaTemplateContentView(list[index]?.id?:"",list[index]?.translation)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
