/*
 * Renders a discovery screen with a title bar, a row of three tabs and a three-page pager whose
 * visible page follows one shared tab index. The index lives in aiTaskTypes.selectedTab, taken
 * from a composition local. Tab clicks write it, and so can a one-shot startup effect that reads a
 * stored deep link. An effect keyed on the index then scrolls the pager to match. Each tab click
 * also scrolls the pager itself and logs a "Click_Function_Tab" event, while the VIP icon either
 * asks the user to log in or reports a VIP-page opening to analytics.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.deeplink.DeepLinkValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

@Composable
internal fun DiscoverPage() {
    val context = LocalContext.current
    val aiTaskTypes = LocalAiTaskTypes.current
    val scope = rememberCoroutineScope()
    // The gradient holds GradientStart over the first half of the width and blends to GradientEnd
    // over the second half; it is passed down to paint the selected tab's underline.
    val brush = Brush.horizontalGradient(
        0.5f to GradientStart, 1.0f to GradientEnd
    )
    // getPageCount returns 3, matching the three tab items and the three branches of the pager's
    // when; if one changes without the others, some pages are left blank or can never be reached.
    val pagerState = rememberPagerState(pageCount = { getPageCount() })
    // Select the tab requested by a pending deep link, then clear the flag
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time DiscoverPage enters composition, not on every
        // recomposition.
        if (DataHelper.getKeyFlag(context, "deeplinkmodelselect")) {
            // The value from getAdjustDeepLink wins whenever it is non-null; getFacebookDeepLink
            // is consulted only when it is null.
            val deepLinkValue: DeepLinkValue? = if (DataHelper.getAdjustDeepLink() == null) {
                DataHelper.getFacebookDeepLink()
            } else {
                DataHelper.getAdjustDeepLink()
            }
            if (deepLinkValue != null) {
                // The flag is cleared only when a link value exists, so a set flag with no stored
                // link is checked again on the next entry; a modelType other than "5" or "6" still
                // clears the flag but leaves the tab as it was.
                DataHelper.resetKeyFlag(context, "deeplinkmodelselect")

                // "5" selects tab 1 and "6" selects tab 2; this path never selects tab 0.
                when (deepLinkValue.modelType) {
                    "5" -> {
                        aiTaskTypes.selectedTab.intValue = 1
                    }
                    "6" -> {
                        aiTaskTypes.selectedTab.intValue = 2
                    }
                }
            }
        }
    }
    // Reading the state value here makes DiscoverPage observe it, so every write restarts the
    // effect below with the new key, whatever the source of the write.
    val index = aiTaskTypes.selectedTab.intValue
    LaunchedEffect(index) {
        // Because the pager rejects swipes, this effect is the only way a write that does not come
        // from a tab, such as the deep-link one above, reaches the pager.
        pagerState.animateScrollToPage(aiTaskTypes.selectedTab.intValue)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(R.string.homepage_discover),
                color = TextPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700,
            )
            // The weighted spacer takes all remaining width, pushing the VIP icon to the right
            // edge of the 32 dp bar.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.svg_icon_vip_black),
                contentDescription = "vip",
                modifier = Modifier
                    .size(32.dp)
                    .clickable {
                        // Runs on every tap, without the anti-shake guard that the tab items use.
                        onVipClick(context)
                    })
        }
        Spacer(modifier = Modifier.height(16.dp))
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 12.dp)
        ) {
            // The tabs are three fixed lazy items that share this composable's scope, pager state
            // and brush, so their clicks act on the same pager as the effect above.
            buildTabItems(aiTaskTypes = aiTaskTypes, scope, pagerState, context, brush)
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Pages are switched only through the tabs
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 2,
            userScrollEnabled = false,
        ) { page ->
            when (page) {
                // Page numbers follow the tab order: 0, 1 and 2 line up with the labels
                // "nano_banana", "image_to_video" and "ai_avatar".
                0 -> NanoBananaTemplatePage()
                1 -> ImageToVideoView()
                2 -> AiHumanTemplatePage()
            }
        }
    }
}

private fun getPageCount(): Int {
    return 3
}

private fun onVipClick(context: Context) {
    // Without a stored user, only the login bottom sheet is shown and the analytics call is
    // skipped.
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    // The VIP page is opened with the Discover page and the icon button as its entrance, with no
    // extra data.
    Analytics.openVipPage(
        context,
        page = AnalyticsEvent.Page.DISCOVER,
        entrance = AnalyticsEvent.Entrance.DISCOVER_ICON_BTN,
        extra = null,
        category = AnalyticsEvent.Category.OTHER
    )
}

/**
 * Adds the three tab items to the lazy row; they differ only in index, event label and material
 * id, so any change to one should be mirrored in the others.
 */
private fun LazyListScope.buildTabItems(
    aiTaskTypes: AiTaskTypes,
    scope: CoroutineScope,
    pagerState: PagerState,
    context: Context,
    brush: Brush
) {
    item {
        Column(
            modifier = Modifier
                .padding(end = 18.dp)
                .height(32.dp)
                .antiShakeClick {
                    // Writing the index first recolours the tab and moves the underline at once;
                    // the scroll is launched in DiscoverPage's remembered scope because a click
                    // handler cannot suspend, and the index effect in DiscoverPage then animates
                    // to the same page.
                    aiTaskTypes.selectedTab.intValue = 0
                    scope.launch(Dispatchers.Main) {
                        pagerState.animateScrollToPage(0)
                    }
                    val bundle = Bundle().apply {
                        // The "Label1" value tells the tabs apart within the shared
                        // "Click_Function_Tab" event.
                        putString("Label1", "nano_banana")
                    }
                    EventTracker.logEventWithBundle(
                        context,
                        "Click_Function_Tab",
                        bundle
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The title is looked up by a fixed material id on every composition; a missing entry,
            // translation or language falls back to an empty string, leaving an untitled but still
            // clickable item.
            val tab = MaterialRepository.getTreeListDetail(
                "68ee0d19e0b4f1dc54279c73"
            )
            val tabName = tab?.translation?.lang?.getTransByLanguage() ?: ""
            Text(
                text = tabName,
                color = if (aiTaskTypes.selectedTab.intValue == 0) TextPrimary else TextSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            // Only the selected tab draws the 24 by 2 dp gradient underline, so the selected tab's
            // column is a little taller than the others.
            if (aiTaskTypes.selectedTab.intValue == 0) {
                Box(
                    modifier = Modifier
                        .height(2.dp)
                        .width(24.dp)
                        .background(brush, RoundedCornerShape(2.dp))
                )
            }
        }
    }
    item {
        Column(
            modifier = Modifier
                .padding(end = 18.dp)
                .height(32.dp)
                .antiShakeClick {
                    // Same sequence as the first tab, for index 1 and page 1.
                    aiTaskTypes.selectedTab.intValue = 1
                    scope.launch(Dispatchers.Main) {
                        pagerState.animateScrollToPage(1)
                    }
                    val bundle = Bundle().apply {
                        // Logged under the same event name as the other tabs, with this tab's own
                        // label.
                        putString("Label1", "image_to_video")
                    }
                    EventTracker.logEventWithBundle(
                        context,
                        "Click_Function_Tab",
                        bundle
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Fixed material id for the second tab's title, with the same empty-string fallback.
            val tab = MaterialRepository.getTreeListDetail(
                "68d10be355fbb91ab53686a3"
            )
            val tabName = tab?.translation?.lang?.getTransByLanguage() ?: ""
            Text(
                text = tabName,
                color = if (aiTaskTypes.selectedTab.intValue == 1) TextPrimary else TextSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            if (aiTaskTypes.selectedTab.intValue == 1) {
                Box(
                    modifier = Modifier
                        .height(2.dp)
                        .width(24.dp)
                        .background(brush, RoundedCornerShape(2.dp))
                )
            }
        }
    }
    item {
        Column(
            modifier = Modifier
                .padding(end = 18.dp)
                .height(32.dp)
                .antiShakeClick {
                    // Same sequence as the first tab, for index 2 and page 2, the last pager page.
                    aiTaskTypes.selectedTab.intValue = 2
                    scope.launch(Dispatchers.Main) {
                        pagerState.animateScrollToPage(2)
                    }
                    val bundle = Bundle().apply {
                        // Logged under the same event name, with the label for the third tab.
                        putString("Label1", "ai_avatar")
                    }
                    EventTracker.logEventWithBundle(
                        context,
                        "Click_Function_Tab",
                        bundle
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Fixed material id for the third tab's title; if it is missing, the title is empty as
            // in the other tabs.
            val tab = MaterialRepository.getTreeListDetail(
                "68d10be355fbb91ab536872d"
            )
            val tabName = tab?.translation?.lang?.getTransByLanguage() ?: ""
            Text(
                text = tabName,
                color = if (aiTaskTypes.selectedTab.intValue == 2) TextPrimary else TextSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            // The underline shows here only while index 2 is selected, in line with the pager's
            // third page.
            if (aiTaskTypes.selectedTab.intValue == 2) {
                Box(
                    modifier = Modifier
                        .height(2.dp)
                        .width(24.dp)
                        .background(brush, RoundedCornerShape(2.dp))
                )
            }
        }
    }
}
