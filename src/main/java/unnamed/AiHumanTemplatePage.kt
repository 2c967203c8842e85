/*
 * Renders the AI human template screen: a shimmer skeleton while a load runs, a retry view when no
 * templates are held, and otherwise the tab row and pager built by TemplateContent. Templates and
 * the selected tab index live in the AiTaskTypes read from VideoModelCatalog.localModelConfig. Two
 * effects keep that index and the pager page equal in both directions. The isLoading flag created
 * here is handed down, so the retry path can switch the screen to the skeleton and back. A
 * one-time effect also clears a stored deep-link flag.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.valentinilk.shimmer.shimmer

@Composable
fun AiHumanTemplatePage() {
    val context = LocalContext.current
    val taskTypes = LocalModelConfig.current
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    // The page count comes from the current template list and is zero while templates is null, so
    // the pager has no pages until a load fills the list.
    val pagerState = rememberPagerState { getTemplateCount(taskTypes) }
    // The view model uses the hosting activity as its store owner, so every caller with that owner
    // gets the same instance. When no activity is found it is null, and the load path then treats
    // the response as missing.
    val viewModel = ContextUtils.findActivity(context)
        ?.let { viewModel<NewMaterialViewModel>(viewModelStoreOwner = it as BaseActivityVBind<*>) }

    // The templates load when the page is first shown, as Retry loads them again.
    LaunchedEffect(Unit) { TemplateContent.loadTemplateList(scope, isLoading, viewModel, context, taskTypes) }

    // Keep the selected tab in sync with the pager
    LaunchedEffect(pagerState.settledPage) {
        // Swiping to page 2 writes 2 here once the pager settles, which restarts the effect below.
        // Its scroll target is then the page the pager has already reached, so the two effects
        // settle on the same value.
        taskTypes.selectedIndex.intValue = pagerState.settledPage
    }

    // Scroll the pager when another tab gets selected
    LaunchedEffect(taskTypes.selectedIndex.intValue) {
        // Runs again whenever selectedIndex changes. Because the key changes, any scroll still
        // running for the previous index is cancelled first.
        pagerState.animateScrollToPage(taskTypes.selectedIndex.intValue)
    }

    // Clear the deep link flag once a deep link is present
    LaunchedEffect(Unit) {
        // Because the key is Unit, this runs only once per entry into composition. The flag is
        // cleared when either deep-link field is non-null: if the first is null, its let yields
        // null and the elvis tries the second. If both are null, the flag stays set.
        if (DataHelper.getKeyFlag(context, "deeplinkaihumanclass")) {
            DataHelper.adjustDeepLink?.let {
                DataHelper.resetKeyFlag(context, "deeplinkaihumanclass")
            } ?: DataHelper.facebookDeepLink?.let {
                DataHelper.resetKeyFlag(context, "deeplinkaihumanclass")
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The outer switch shows the skeleton while isLoading is true. Otherwise it shows the
        // inner switch between the retry view and the template tabs.
        AnimatedContent(
            targetState = isLoading.value,
            modifier = Modifier.fillMaxSize()
        ) { loading ->
            if (loading) {
                showLoadingPleaseWaitView()
            } else {
                // Both a null list and an empty list count as empty and lead to the retry view.
                val isEmpty = taskTypes.templates.value.isNullOrEmpty()
                AnimatedContent(
                    targetState = isEmpty,
                    modifier = Modifier.fillMaxSize()
                ) { showEmpty ->
                    TemplateContent(scope, viewModel, context, taskTypes, isLoading, pagerState)
                        .AnimatedContentContent(this, showEmpty)
                }
            }
        }
    }
}

/**
 * A null template list counts as zero pages.
 */
private fun getTemplateCount(taskTypes: AiTaskTypes): Int {
    return taskTypes.templates.value?.size ?: 0
}

@Composable
private fun AiHumanLoadingPleaseWaitView() {
     // Skeleton grid: one row of three 32 dp tab placeholders, then three rows that split the
     // remaining height equally through weight(1f). Each row holds two cards, giving six
     // shimmering cards.
     Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(3) {
                    Box(
                        modifier = Modifier
                            .shimmer()
                            .weight(1f)
                            .height(32.dp)
                            .background(
                                color = ThemeColors.placeholderColor(),
                                shape = RoundedCornerShape(6.dp)
                            )
                    )
                }
            }

            repeat(3) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    repeat(2) {
                        Box(
                            modifier = Modifier
                                .shimmer()
                                .weight(1f)
                                .fillMaxHeight()
                                .background(
                                    color = ThemeColors.placeholderColor(),
                                    shape = RoundedCornerShape(6.dp)
                                )
                        )
                    }
                }
            }
        }
}

@Composable
private fun showLoadingPleaseWaitView() {
    // Thin wrapper so the loading branch calls the skeleton by this name.
    AiHumanLoadingPleaseWaitView()
}
