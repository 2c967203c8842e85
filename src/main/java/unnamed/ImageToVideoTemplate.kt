/*
 * Shows image-to-video templates as a row of category tabs above a horizontal pager. Both are
 * driven by the shared AiTaskTypes holder from LocalAiTaskTypes: its treeList supplies the
 * categories, and its selectedTab carries the selected index. Two LaunchedEffects keep the pager
 * page and selectedTab in step in both directions. While a reload runs, a shimmer skeleton is
 * shown. A null or empty list shows a retry view that calls launchLoad, which fetches on the IO
 * dispatcher and writes the new children into treeList. Tab clicks go through onTabClick, which
 * selects the tab, scrolls the pager and logs an analytics event.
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
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.TreeListDetail
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

    /**
     * 图生视频模板
     */
    @Composable
    fun ImageToVideoTemplatePage() {
        val context = LocalContext.current
        // This scope is tied to the page's composition, so the tab-scroll and reload coroutines
        // launched from it are cancelled when the page leaves composition.
        val dm = rememberCoroutineScope()

        // taskTypes comes from a CompositionLocal, so treeList and selectedTab are shared with
        // whoever provides it rather than owned by this page.
        val taskTypes = LocalAiTaskTypes.current
        // This is true only while launchLoad is running. remember keeps it across recompositions,
        // but it starts again at false each time the page re-enters composition.
        val loading = remember {
            mutableStateOf(false)
        }

        // The page count lambda is read again on recomposition, so the page count follows
        // treeList. A null or empty list gives 0 pages.
        val pagerState = rememberPagerState(initialPage = 0, pageCount = {
            taskTypes.treeList.value?.size ?: 0
        })

        // The view model is scoped to the base activity, so any other screen that passes the same
        // activity as owner gets the same instance.
        val baseActivity = ContextUtils.getBaseActivity(context)
        // When there is no base activity, the model is null. model?.loadTreeList then yields null,
        // so a retry always ends in the network-error toast.
        val newMaterialViewModel =
            if (baseActivity == null) null else viewModel<NewMaterialViewModel>(
                viewModelStoreOwner = baseActivity
            )


        // This runs once per entry into composition. The deep-link flag is cleared only when it is
        // set and at least one of the two deep-link getters returns a value; otherwise the flag
        // stays set.
        LaunchedEffect(Unit) {
            val isOpenByDeeplink =
                DataHelper.getKeyFlag(context, "deeplinkimagetovideoclass")
            if (isOpenByDeeplink) {
                if (DataHelper.getAdjustDeepLink() != null || DataHelper.getFacebookDeepLink() != null) {
                    DataHelper.resetKeyFlag(context, "deeplinkimagetovideoclass")
                }
            }
        }

        // When a swipe or scroll settles, the settled page is written to the shared selection.
        LaunchedEffect(pagerState.settledPage) {
            taskTypes.selectedTab.intValue = pagerState.settledPage
        }
        // When the selection changes, for example from a tab click or another holder of
        // taskTypes, the pager animates to it. After a swipe this targets the page already shown,
        // so the two effects settle instead of looping.
        LaunchedEffect(taskTypes.selectedTab.intValue) {
            pagerState.animateScrollToPage(taskTypes.selectedTab.intValue)
        }
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // The loading flag picks between the skeleton and the real content, with an animated
            // transition between them.
            AnimatedContent(targetState = loading.value, modifier = Modifier.fillMaxSize()) {
                if (it) {
                    showLoadingPleaseWait()
                } else {
                    // The inner switch is keyed on whether the list is null or empty, so a failed
                    // load that leaves treeList null falls back to the retry view.
                    AnimatedContent(
                        targetState = taskTypes.treeList.value.isNullOrEmpty(),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        if (it) {
                            // Retry starts a fresh load through launchLoad with this page's scope
                            // and loading flag.
                            CommonNetErrorRetryView(onRetryClick = {
                                launchLoad(
                                    scope = dm,
                                    state = loading,
                                    model = newMaterialViewModel,
                                    context = context,
                                    taskTypes = taskTypes
                                )
                            })
                        } else {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The list is read into a local so the null check smart-casts and
                                // the tab and pager lambdas use the same list.
                                val treeList = taskTypes.treeList.value
                                if (treeList != null) {
                                    // The indicator and divider are empty, so the selection shows
                                    // only through each tab's border, text color and font weight.
                                    ScrollableTabRow(
                                        selectedTabIndex = taskTypes.selectedTab.intValue,
                                        containerColor = ThemeColors.tabBackground,
                                        edgePadding = 12.dp,
                                        indicator = {},
                                        divider = {},
                                        tabs = {
                                            treeList.forEachIndexed { index, treeListDetail ->
                                                val isSelected = taskTypes.selectedTab.intValue == index
                                                Tab(
                                                    modifier = Modifier.wrapContentSize()
                                                        .padding(end = 12.dp),
                                                    selected = isSelected,
                                                    onClick = {
                                                        onTabClick(
                                                            taskTypes,
                                                            index,
                                                            dm,
                                                            context,
                                                            pagerState,
                                                            treeListDetail
                                                        )
                                                    },
                                                    content = {
                                                        Box(
                                                            modifier = Modifier.height(32.dp)
                                                                .border(
                                                                    1.dp,
                                                                    shape = RoundedCornerShape(8.dp),
                                                                    color = if (isSelected) ThemeColors.primaryColor else ThemeColors.borderColor
                                                                )
                                                                .padding(
                                                                    horizontal = 16.dp,
                                                                    vertical = 4.dp
                                                                ),
                                                            contentAlignment = Alignment.Center
                                                        ) {
                                                            // The label falls back to an empty string if the
                                                            // item, its translation or the language entry is
                                                            // null.
                                                            Text(
                                                                text = treeListDetail?.translation?.lang?.getTransByLanguage()
                                                                    ?: "",
                                                                color = if (isSelected) ThemeColors.primaryColor else ThemeColors.textSecondary,
                                                                fontSize = 12.sp,
                                                                lineHeight = 24.sp,
                                                                style = VenAppTheme.defaultTextStyle.copy(
                                                                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                                                                ),
                                                            )
                                                        }
                                                    }
                                                )
                                            }
                                        }
                                    )
                                    Spacer(modifier = Modifier.height(12.dp))
                                    // beyondViewportPageCount = 2 composes up to two pages on each
                                    // side of the visible one, so nearby TemplateContent is built
                                    // before it is swiped into view.
                                    HorizontalPager(
                                        state = pagerState,
                                        beyondViewportPageCount = 2,
                                    ) {
                                        // This shadows the outer list. The index is the pager
                                        // page, whose count comes from treeList's size.
                                        val treeList = treeList[it]
                                        // The item's id, or an empty string when the item is null,
                                        // is passed together with its translation.
                                        ImageToVideoTemplateContentView(
                                            treeList?.id ?: "",
                                            treeList?.translation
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

    /**
     * Skeleton layout: four tab placeholders across the top, then three rows that share the
     * remaining height equally, each with two boxes.
     */
    @Composable
    fun LoadingPleaseWaitView() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(4) { // Show 4 shimmering tab placeholders
                    // weight(1f) splits the row width equally among the four boxes, after the 12dp
                    // gaps.
                    Box(
                        modifier = Modifier
                            .shimmer()
                            .weight(1f)
                            .height(32.dp)
                            .background(
                                ThemeColors.placeholderColor,
                                shape = RoundedCornerShape(6.dp)
                            )
                    )
                }
            }
            // weight(1f) inside the Column gives each of the three rows an equal share of the
            // height left below the tab row.
            repeat(3) { // Show 3 shimmering content rows
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    repeat(2) { // Two elements per row
                        // fillMaxHeight makes each box fill its weighted row, so the placeholders
                        // stretch with the screen height.
                        Box(
                            modifier = Modifier
                                .shimmer()
                                .weight(1f)
                                .fillMaxHeight()
                                .background(
                                    ThemeColors.placeholderColor,
                                    shape = RoundedCornerShape(6.dp)
                                )
                        )
                    }
                }
            }
        }
    }

    /**
     * This only delegates to LoadingPleaseWaitView; the page's loading branch calls it by this
     * name.
     */
    @Composable
    fun showLoadingPleaseWait() {
        LoadingPleaseWaitView()
    }

    /**
     * Reloads the categories and publishes them into taskTypes.treeList. It raises the loading
     * flag for the whole run, shows an error toast when the view model returns no list, and always
     * lowers the flag at the end.
     */
    private fun launchLoad(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        model: NewMaterialViewModel?,
        context: Context,
        taskTypes: AiTaskTypes
    ) {
        scope.launch(Dispatchers.IO) {
            state.value = true
            // The view model's result acts as a gate: a null result, or a result with a null list,
            // takes the toast path.
            val loadTreeList = model?.loadTreeList(context)
            if (loadTreeList?.list == null) {
                ToastHelper.showToast(
                    StringResources.network_error_long,
                    context,
                    ToastType.ERROR
                )
            } else {
                // The detail is fetched for a fixed id, and its children become the new category
                // list. A null detail or null children sets treeList to null, which brings the
                // retry view back.
                val child = MaterialRepository.getTreeDetail("68d10be355fbb91ab53686a3")
                taskTypes.treeList.value = child?.children
            }
            // The flag is reset on both paths, so the skeleton gives way to either the retry view
            // or the tabs.
            state.value = false
        }
    }

    /**
     * Handles a tab click. It selects the tab in shared state, scrolls the pager to it, and logs
     * an analytics event labelled with the tab's English name.
     */
    private fun onTabClick(
        taskTypes: AiTaskTypes,
        i: Int,
        dm: CoroutineScope,
        context: Context,
        state: PagerState,
        treeListDetail: TreeListDetail?
    ) {
        // The selection is set first so the tab highlight updates at once. This write also
        // triggers the page's selectedTab effect, which targets the same page.
        taskTypes.selectedTab.intValue = i
        // The scroll animation is a suspend call, so it runs in the page's scope rather than in
        // the click handler.
        dm.launch {
            state.animateScrollToPage(i)
        }
        EventTracker.logEventWithBundle(context, "Click_Category_Tab", Bundle().apply {
            putString("Label1", "image_to_video")
            // The second label is the tab's English content, or an empty string when any part of
            // that chain is null.
            putString(
                "Label2",
                treeListDetail?.translation?.lang?.en?.content ?: ""
            )
        })
    }
