/*
 * Builds the app's main screen: a three-page horizontal pager (home, discover, mine) with a custom
 * bottom tab bar that drives it. mainPage also runs one-time and resume-time side effects from the
 * same composition: refreshing the user, granting new-user points, checking permissions, opening
 * login, and deciding whether to show the feature recommendation and gift bag dialogs. The pager's
 * current page is the shared state: tabs animate it, the view model's result LiveData jumps it,
 * and an effect mirrors it into the model config's selectedTabState. The tab bar reads that same
 * pager state to colour its items and writes its measured height into the model config.
 */
package unnamed

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeDialog.discord.newFeatureRecommendDialog
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.LoginActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts the pager and tab bar and returns a remembered int state that survives recompositions; the
 * caller gets the same instance every time.
 */
@Composable
fun mainPage(mainViewModel: MainViewModel): MutableIntState{

    val context = LocalContext.current
    val modelConfig = LocalModelConfig.current

    // The page count lambda always returns 3, matching the three branches of the pager's when
    // block and the 0..2 tab loop.
    val pagerState = rememberPagerState(pageCount = {3})

    val activity = context.findBaseActivity()
    // Scoped to the base activity rather than this composable, so other screens under the same
    // activity share this UserViewModel; it stays null when no base activity is found, and every
    // later use goes through ?.
    val userViewModel = activity?.let { viewModel<UserViewModel>(viewModelStoreOwner = activity) }

    // These two states feed rememberGiftBagDialog, so writing them in the points effect changes
    // the values the dialog is built with on the next recomposition.
    val giftBagInitialIndex = remember { mutableStateOf<Int?>(0) }
    val giftBagBadgeCount = remember { mutableStateOf<Int?>(0) }
    var showGiftBagDialog =
        rememberGiftBagDialog(
            giftBagInitialIndex.value,
            giftBagBadgeCount.value
        )


    val rawAdLoadReq = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()

    // 调用功能推荐弹窗
    val showFeatureDialog = newFeatureRecommendDialog(pagerState)

    // 监听生命周期
    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so this reruns on every change but only acts on
    // ON_RESUME, re-checking the feature dialog each time the screen comes back.
    LaunchedEffect(lifecycleEvent) {
        // 在界面从后台恢复时重新检查
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            // The dialog needs both conditions: the check keyed "isusefuntion" must return false
            // and the interval keyed "firstfunshow" must have elapsed.
            val isInTime = DataHelper.isLaunchDateChanged(
                context,
                "isusefuntion"
            )
            // 检查时间间隔
            if (!isInTime && DataHelper.isLaunchIntervalElapsed(
                    context,
                    "firstfunshow"
                )
            ) {

                // Looks up a material tree by a fixed id; a null result or an empty children list
                // leaves the dialog hidden.
                val newFeatureTree = MaterialRepository.getTreeDetail("68d10be355fbb91ab536874b")


                // The date is saved only after the dialog is actually shown, so the "firstfunshow"
                // interval restarts only when the user really saw it.
                if (newFeatureTree?.children?.isNotEmpty() == true) {
                    showFeatureDialog.value = true
                    // 保存当前日期
                    DataHelper.saveLaunchDate(context, "firstfunshow")
                }
            }
        }
    }


    // 观察Tab切换,状态同步
    LaunchedEffect(pagerState.currentPage) {
        // Mirrors every page change, from a tab tap or from resultLiveData, into shared config so
        // other composables can react to the selected tab.
        modelConfig.selectedTabState.value = pagerState.currentPage
    }


    val resultObserver = remember {
        Observer<Int?> {
            scope.launch(Dispatchers.Main) {
                pagerState.scrollToPage(it!!)
            }
        }
    }
    DisposableEffect(Unit) {
        onDispose { mainViewModel.resultLiveData.removeObserver(resultObserver) }
    }

    // Keyed on Unit, so this runs once each time mainPage enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        context.findBaseActivity()?.let {
            // The observer is tied to the activity's lifecycle, and each emitted value is used
            // directly as the target page index.
            mainViewModel.resultLiveData.observe(it, resultObserver)
        }

        // New-user points are granted only when the refresh returns true and a stored user exists
        // afterwards.
        val refreshed = userViewModel?.refreshUserData(context)
        if (refreshed == true) {
            val user = DataHelper.getUser()
            if(user!=null){
                userViewModel?.grantNewUserPoints(
                    context,
                    user
                )
            }
        }

        // 检查公共权限
        PermissionChecker.check(
            storage = false
        )

        // 用户未登录时打开登录页
        val user = DataHelper.getUser()
        // Login opens when no user is stored, or when the user is not a login user but hasEmail is
        // true; for example isLoginUser false with hasEmail null does not open it.
        if(user==null||(!user.isLoginUser && user.hasEmail==true)){
            withContext(Dispatchers.Main){
                LoginActivity.start(context)
            }
        }

    }

    // Read during composition so the effect below restarts whenever the giveaway state object
    // changes.
    val pointsGiveaway = userViewModel?.pointsGiveawayState?.value
    LaunchedEffect(pointsGiveaway) {
        // Re-read inside the coroutine, so the checks use the current value rather than the
        // captured key.
        val pointsGiveaway = userViewModel?.pointsGiveawayState?.value
        if (pointsGiveaway != null) {
            // A null giftCoinsCount counts as 0, so both a missing and a zero count skip the
            // dialog.
            if (pointsGiveaway.hasGiftCoins == true && (pointsGiveaway.giftCoinsCount ?: 0) > 0) {
                // Every role gets the dialog, worded by role (1 existing, else new); for example
                // giftCoinsCount 50 with userRole 0 shows the newbie pack with 50 credits.
                giftBagInitialIndex.syncPageIndex(pointsGiveaway.giftCoinsCount)
                giftBagBadgeCount.syncBadgeCount(pointsGiveaway.userRole)
                withContext(Dispatchers.Main) {
                    showGiftBagDialog.value = true
                }
            }
        }
    }

    // 禁用主页面返回键
    BackHandler {
        // 空处理，取消返回键
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ){

        // Swiping is disabled, so only tab taps and resultLiveData change the page; two pages
        // beyond the viewport keeps all three pages composed.
        HorizontalPager(
            state = pagerState,
            beyondViewportPageCount = 2,
            userScrollEnabled = false
        ) { page ->
            when (page) {
                0 -> {
                    HomePage(pagerState)
                }

                1 -> {
                    DiscoverPage()
                }

                2 -> {
                    MinePage(mainViewModel)
                }

            }
        }

        // 底部 Tab 栏
        if (mainViewModel.pollingState.value == false){
            // The bar shows only when pollingState is exactly false; true or null hides it.
            Box(modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
            ) {
                tabBarView(pagerState,modelConfig.badgeState)
            }
        }
    }
    // Returned as-is; nothing in this function writes to it.
    return rawAdLoadReq
}

// 扩展函数更新索引
private fun MutableState<Int?>.syncPageIndex(index: Int?) {
    // The local function just assigns the value, so this is the same as a direct assignment, with
    // null allowed.
    fun setPageIndex(index: Int?) { this.value = index }
    setPageIndex(index)
}

/**
 * Same assignment pattern as syncPageIndex, used for the gift bag badge count.
 */
private fun MutableState<Int?>.syncBadgeCount(count: Int?) {
    fun setBadgeCount(count: Int?) { this.value = count }
    setBadgeCount(count)
}


/**
 * Draws the three tab items and the mine-tab badge; tapping a tab logs an event and animates the
 * shared pager to that page.
 */
@Composable
private fun tabBarView(pagerState: PagerState, badgeState: MutableIntState) {
    val scope = rememberCoroutineScope()
    // Tab Bar View
    val modelConfig = LocalModelConfig.current
    val context= LocalContext.current

    // Despite its name, this stores the bar's measured height in pixels, including the padding and
    // navigation bar inset applied after it, into tabWidthState.
    fun recordTabWidth(modelConfig: AiTaskTypes,layoutCoordinates: LayoutCoordinates){
        modelConfig.tabWidthState.intValue = layoutCoordinates.size.height
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF13141C))
            .onGloballyPositioned {
                recordTabWidth(modelConfig,it)
            }
            .padding(top = 5.dp, bottom = 5.dp)
            .navigationBarsPadding()
            .antiShakeClick{ }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The range 0..2 matches the pager's three pages, so each else branch in the when
            // blocks below is never reached.
            for (index in 0..2) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .antiShakeClick {
                            // 构建事件参数
                            val bundle = Bundle().apply {
                                // Label1 carries a fixed name per tab to the Tab_Switch event, so
                                // renaming these changes what the analytics see.
                                putString("Label1", when (index) {
                                    0 -> "home"
                                    1 -> "discover"
                                    2 -> "my"
                                    else -> "my"
                                })
                            }

                            EventTracker.logEventWithBundle(
                                context,
                                "Tab_Switch",
                                bundle
                            )
                            // Runs in the remembered scope because animateScrollToPage suspends
                            // and the click handler does not.
                            scope.launch(Dispatchers.Main) {
                                pagerState.animateScrollToPage(index)
                            }
                        }

                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The text colour animates between white and 40% white, while the icon
                        // alpha below switches instantly between the same two levels.
                        val textColor by
                        animateColorAsState(
                            targetValue = if (pagerState.currentPage == index) {
                                Color.White
                            } else {
                                Color.White.withAlpha(0.4f)
                            },
                            label = ""
                        )

                        // Chosen from the same currentPage comparison as textColor, so the icon
                        // and its label always dim together.
                        val bgAlpha =
                            if (pagerState.currentPage == index) {
                                1f
                            } else {
                                0.4f
                            }

                        val res = when (index) {
                            0 -> DrawableIds.tabbar_home_selected
                            1 -> DrawableIds.aihuman_icon
                            2 -> DrawableIds.tabbar_work_selected
                            else -> DrawableIds.tabbar_home_selected
                        }

                        Box(modifier = Modifier.size(30.dp)) { // 整体容器尺寸
                            Image(
                                painter = painterResource(res),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(24.dp)
                                    .height(24.dp)
                                    .align(Alignment.BottomCenter), // 底部对齐
                                alpha = bgAlpha // 设置透明度
                            )

                            // 徽章覆盖层（仅在 Tab 2 且数量不为 0 时显示）
                            if (index == 2 && badgeState.intValue != 0) {
                                // Any nonzero count shows the badge, including negative values,
                                // and the number is drawn inside a 15dp circle-like box at the
                                // icon's top end.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd) // 右上角对齐
                                        .size(15.dp) // 徽章尺寸
                                        .background(
                                            color = Color(0xFFCD2222), // 设置背景颜色
                                            shape = RoundedCornerShape(10.dp) // 设置圆角
                                        )
                                ) {
                                    Text(
                                        text = "" + badgeState.intValue, // 显示数字
                                        modifier = Modifier.align(Alignment.Center), // 居中对齐
                                        color = Color.White, // 数字颜色
                                        fontSize = 10.sp, // 字体大小
                                        textAlign = TextAlign.Center,
                                        style = VenAppTheme.defaultTextStyle
                                    )
                                }
                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .height(4.dp)
                        )

                        // The title order matches the icon order and the pager pages: home,
                        // discover, mine.
                        val title = when (index) {
                            0 -> StringResources.homepag
                            1 -> StringResources.homepage_discover
                            2 -> StringResources.mypag
                            else -> StringResources.homepag
                        }

                        Text(
                            text = stringResource(title),
                            color = textColor,
                            fontSize = 12.sp,
                            style = VenAppTheme.defaultTextStyle
                        )
                    }
                }
            }
        }
    }

}
