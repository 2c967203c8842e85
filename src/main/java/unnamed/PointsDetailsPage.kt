/*
 * Renders a credits details screen driven by a PersonViewModel: a header with a back action, the
 * user's coin balance with a button that opens the more-credits flow, and a tabbed bottom panel
 * that shows either consumption or earn records. On first composition it requests both record
 * lists and logs a page view. After that, two derived states watch each list's scroll position and
 * request the next page when the last visible row reaches three from the end. A single boolean
 * state picks the tab, and it drives the panel background, which bold label is visible, which list
 * is shown and which list a pull-to-refresh reloads. Private helpers supply the empty, error and
 * loading visuals.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.person.viewmodel.PersonViewModel

/**
 * 自定义页面布局
 */
@Composable
fun PointsDetailsPage(personViewModel: PersonViewModel) {
    
    // The composition's Context is reused for the analytics call, the back action's Activity check
    // and the more-credits navigation.
    val mContext = LocalContext.current
    // Its only use in this page is as the state handed to the RefreshLayout further down.
    val isLoading = LoadingFlagProvider.rememberLoadingState()
    // 用户订阅数据状态，通过 mutableStateOf 创建可变状态
    val userSubData = remember { mutableStateOf<UserSubData?>(DataHelper.userSubData) }
    // 控制消费记录/充值记录切换的状态，初始为消费记录（false）
    val isSelectedRecharge = remember { mutableStateOf(false) }
    // 根据选中状态动态设置背景图片（充值选中时用右大幅，消费选中时用左大幅）
    val backgroundPicId = if (isSelectedRecharge.value) R.drawable.points_detail_right_bg else R.drawable.points_detail_left_bg
    // 当前消费记录状态
    val consumeState = personViewModel.consumeRecords.value
    // 当前赠送记录状态
    val earnState = personViewModel.earnRecords.value
    // 创建消费列表滚动状态（用于滚动控制）
    val consumeListState = rememberLazyListState()
    // 创建赠送列表滚动状态（用于滚动控制）
    val earnListState = rememberLazyListState()
    // 渐变色画刷，用于积分文本渐变效果
    val creditsGradientBrush = Brush.horizontalGradient(
        0.5f to ThemeColors.gradientStart(), // 50% 位置为起始色
        1.0f to ThemeColors.gradientEnd()    // 100% 位置为结束色
    )
    
    // 页面加载时触发：加载数据+埋点
    LaunchedEffect(Unit) {
        // 加载消费记录
        personViewModel.loadConsumeRecords()
        // 加载赠送记录
        personViewModel.loadEarnRecords()
        // 记录页面浏览埋点事件
        EventTracker.logEvent(mContext, "Credits_Details_Page", "None")
    }
    
    // 消费列表是否滚动到接近底部
    val isConsumeAtEnd = remember {
        // derivedStateOf re-runs on each layout change while scrolling, but it only notifies
        // readers when the Boolean flips. Example: with 20 items the check turns true when the
        // last visible index reaches 17 and stays true at 18 or 19. An empty list has no visible
        // item, so the check is false, and a list of two items always satisfies it.
        derivedStateOf {
            val lastVisibleItem = consumeListState.layoutInfo.visibleItemsInfo.lastOrNull()
            // 条件：存在可见项 + 最后项的索引 >= 总项数 - 3（预加载，提前触发）
            lastVisibleItem != null && lastVisibleItem.index >= consumeListState.layoutInfo.totalItemsCount - 3
        }
    }
    // 赠送列表是否滚动到接近底部
    val isEarnAtEnd = remember {
        // Applies the same rule as the consumption check, but to the earn list's own state, so
        // scrolling one list never triggers paging of the other.
        derivedStateOf {
            val lastVisibleItem = earnListState.layoutInfo.visibleItemsInfo.lastOrNull()
            // 条件：存在可见项 + 最后项的索引 >= 总项数 - 3（预加载）
            lastVisibleItem != null && lastVisibleItem.index >= earnListState.layoutInfo.totalItemsCount - 3
        }
    }
    // 监听消费列表滚动到底部，加载下一页消费记录
    LaunchedEffect(isConsumeAtEnd) {
        // The key is the remembered derived state, which keeps the same identity across
        // recompositions, so this collector starts once and lives as long as the page.
        // snapshotFlow emits only when the value changes, so the next page is requested on each
        // false-to-true transition rather than on every scroll frame. The first emission is the
        // current value, which is false unless the list already sits at or past that index.
        snapshotFlow { isConsumeAtEnd.value }.collect { atEnd -> // 监听状态变化
            if (atEnd) {
                // Scroll-driven paging asks for the next page; the first load in the
                // LaunchedEffect above uses the default argument.
                personViewModel.loadConsumeRecords(true)
            }
        }
    }
    // 监听赠送列表滚动到底部，加载下一页赠送记录
    LaunchedEffect(isEarnAtEnd) {
        // This mirrors the consumption collector: it starts once because its key is stable, and it
        // requests the next earn page only on a false-to-true change.
        snapshotFlow { isEarnAtEnd.value }.collect { atEnd -> // 监听状态变化
            if (atEnd) {
                personViewModel.loadEarnRecords(true)
            }
        }
    }
    
    // 使用 ConstraintLayout 布局，填充全屏，管理页面的 3 个主要区域
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        // 定义布局中的 3 个核心引用（对应页面的 3 个主要部分）
        val (topContentRef, centerContentRef, bottomContentRef) = createRefs()
        
        // This image is declared first and without constraints, so it sits at the layout's
        // top-start corner and is painted beneath every later sibling.
        Image(
            painter = painterResource(R.drawable.points_details_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        
        // 顶部内容：返回按钮 + 标题文字
        Box(
            modifier = Modifier
                .padding(start = 12.dp, top = 48.dp, end = 12.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .constrainAs(topContentRef) {
                    // The outer padding comes before constrainAs, so the 48dp top inset is part of
                    // the box anchored to the parent top; the inner 8dp vertical padding then
                    // shrinks the content area inside it.
                    top.linkTo(parent.top)
                }
                .padding(vertical = 8.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.svg_back),
                contentDescription = "back",
                modifier = Modifier.align(Alignment.CenterStart).antiShakeClick {
                    // finish only runs when the Context is an Activity; from any other Context,
                    // tapping the back image does nothing.
                    if (mContext is Activity) {
                        mContext.finish()
                    }
                }
            )
            // The icon is aligned to the start while this title is centred on the full box width,
            // so the title stays centred whatever the icon's size.
            Text(
                text = stringResource(id = R.string.credits_details),
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.textPrimary(),
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.Bold
                )
            )
        }
        
        // 中部内容：积分数量 + 获取更多积分按钮
        Row(
            modifier = Modifier
                .padding(start = 30.dp, top = 30.dp, end = 30.dp)
                .constrainAs(centerContentRef) {
                    // The balance row is chained under the header box, so it moves with any change
                    // to the header's height.
                    top.linkTo(topContentRef.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.icon_gold),
                contentDescription = null,
                modifier = Modifier.size(28.dp)
            )
            // Shows the coin count from the snapshot captured in userSubData at first composition,
            // falling back to "0" when the data or its coins field is null. The brush paints the
            // digits with the same gradient the more-credits button uses.
            Text(
                text = userSubData.value?.coins?.toString() ?: "0",
                fontSize = 48.sp,
                fontStyle = FontStyle.Italic,
                style = VenAppTheme.defaultTextStyle.copy(
                    brush = creditsGradientBrush,
                    fontWeight = FontWeight.Bold
                )
            )
            // The weighted Spacer takes whatever width is left in the row, pushing the
            // more-credits button toward the row's end.
            Spacer(Modifier.weight(1f))
            // Corner sizes are clamped to half the shorter side, so 999dp gives fully rounded pill
            // ends. The background is applied before the padding, so the gradient also fills the
            // 16dp and 10dp padding, and the click area covers the whole pill.
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            0.5f to ThemeColors.gradientStart(),
                            1.0f to ThemeColors.gradientEnd()
                        ),
                        shape = RoundedCornerShape(999.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .antiShakeClick {
                        MoreCreditsNavigator.open(mContext)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.more_credits),
                    color = ThemeColors.accentText(),
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(R.drawable.svg_icon_next_black),
                    contentDescription = null
                )
            }
        }
        
        // 底部内容：消费/充值记录切换选项卡 + 记录列表
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.75f)
                .constrainAs(bottomContentRef) {
                    // Only the bottom edge is linked, and with fillMaxHeight(0.75f) the panel
                    // covers the lower three quarters of the layout. It is not chained to the
                    // balance row, so its position does not depend on that row's height.
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // 选项卡点击区域
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .height(100.dp)
                    .background(
                        ThemeColors.tabBackground(),
                        RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
                    )
            ) {
                // 消费记录选项卡：点击切换状态
                Text(
                    text = stringResource(id = R.string.consumption_records),
                    modifier = Modifier
                        .weight(1f) // 关键：权重设为1，占满剩余空间
                        .padding(top = 13.dp)
                        .clickable {
                            // 点击切换为消费记录（false）
                            isSelectedRecharge.value = false
                        },
                    color = ThemeColors.tabText(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W400
                    )
                )
                // 充值记录选项卡：点击切换状态
                Text(
                    text = stringResource(id = R.string.recharge_record),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 13.dp)
                        .clickable {
                            // 点击切换为充值记录（true）
                            isSelectedRecharge.value = true
                        },
                    color = ThemeColors.tabText(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W400
                    )
                )
            }
            
            // This image is drawn after the tappable tab row, so it paints over that row across
            // the panel's full size, with FillBounds stretching the artwork chosen by
            // backgroundPicId. The tab row's own text supplies the tap targets, while this image
            // and the bold labels that follow carry no click handlers.
            Image(
                painter = painterResource(backgroundPicId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            
            // 选中状态的选项卡文字：未选中的一项透明
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 23.dp)
            ) {
                // Alpha 0 hides the label but keeps its layout slot, so both bold labels stay at
                // the same half-width positions as the tappable labels beneath. With
                // isSelectedRecharge false, this label is opaque and the recharge label is
                // invisible.
                Text(
                    text = stringResource(id = R.string.consumption_records),
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (isSelectedRecharge.value) 0f else 1f),
                    color = ThemeColors.textPrimary(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W700
                    )
                )
                // Mirrors the consumption label: it is opaque only when isSelectedRecharge is
                // true, so exactly one bold label shows at a time.
                Text(
                    text = stringResource(id = R.string.recharge_record),
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (isSelectedRecharge.value) 1f else 0f),
                    color = ThemeColors.textPrimary(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W700
                    )
                )
            }
            
            // 记录列表区域：下拉刷新容器，按当前选项卡显示对应记录
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 80.dp)
            ) {
                // Only refresh is enabled; load-more is switched off with an empty handler because
                // paging comes from the scroll watchers above. The same LoadingIndicator is
                // supplied as both the header and the footer.
                RefreshLayout(
                    state = isLoading,
                    onRefresh = {
                        if (isSelectedRecharge.value) {
                            // Refresh follows the tab selected when the gesture fires: the
                            // recharge tab reloads earn records, and otherwise consumption records
                            // are reloaded, each call using the default argument.
                            personViewModel.loadEarnRecords()
                        } else {
                            personViewModel.loadConsumeRecords()
                        }
                    },
                    onLoadMore = {},
                    enableRefresh = true,
                    enableLoadMore = false,
                    refreshHeader = { LoadingIndicator() },
                    loadMoreFooter = { LoadingIndicator() }
                ) {
                    // Both list states are remembered at page level, so each tab gets back the
                    // same LazyListState after a switch, and the scroll watchers keep observing
                    // that state. The trailing lambda reloads that tab's records with true.
                    if (isSelectedRecharge.value) {
                        PointsRecordList(earnState, earnListState) {
                            personViewModel.loadEarnRecords(true)
                        }
                    } else {
                        PointsRecordList(consumeState, consumeListState) {
                            personViewModel.loadConsumeRecords(true)
                        }
                    }
                }
            }
        }
        
    }
    
}

/**
 * Placeholder for an empty record list: an image, a 12dp gap and a centred hint stacked in a
 * 264dp-wide column. That width also limits how wide the hint text can run before wrapping.
 */
@Composable
internal fun EmptyPointView(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.width(264.dp).wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 第一个子元素：空积分图片
        Image(
            painter = painterResource(com.obvinix.ven.R.drawable.empty_point_img), // 加载图片
            contentDescription = "emptyPoint" // 无障碍描述
        )
        // 第二个子元素：空间距（顶部间距 12dp，区分图片和文字）
        Spacer(modifier = Modifier.height(12.dp))
        // 第三个子元素：提示文字（适配屏幕宽度，居中对齐）
        Text(
            text = stringResource(id = com.obvinix.ven.R.string.keep_your_details), // 多语言文字
            modifier = Modifier.fillMaxWidth(), // 填充父容器宽度（占满 264dp 容器宽度）
            color = ThemeColors.hintText(), // 文字颜色
            fontSize = 12.sp, // 文字大小（12sp）
            style = VenAppTheme.defaultTextStyle.copy(
                fontWeight = FontWeight.W400
            ),
            textAlign = TextAlign.Center // 文字居中对齐（单行/多行均居中）
        )
    }
}

/**
 * Failure view with the same 264dp column layout as the empty view, plus a bordered retry button.
 * onRetry defaults to a no-op, so if the caller passes no handler, tapping the button does
 * nothing.
 */
@Composable
internal fun ErrorView(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {}
) {
    // 根容器：垂直排列的 Column（核心容器）
    Column(
        // 基础修饰符：设置固定宽度 264dp、高度自适应
        modifier = modifier.width(264.dp).wrapContentHeight(),
        verticalArrangement = Arrangement.Top, // 垂直方向：子元素从顶部开始排列
        horizontalAlignment = Alignment.CenterHorizontally // 水平方向：子元素全部居中
    ) {
        // 第一个子元素：加载失败图片
        Image(
            painter = painterResource(com.obvinix.ven.R.drawable.empty_error_img), // 加载图片
            contentDescription = "emptyError" // 无障碍描述
        )
        // 第二个子元素：空间距（顶部间距 12dp，区分图片和文字）
        Spacer(modifier = Modifier.height(12.dp))
        // 第三个子元素：提示文字（适配屏幕宽度，居中对齐）
        Text(
            text = stringResource(id = com.obvinix.ven.R.string.data_loading_failed), // 多语言文字
            modifier = Modifier.fillMaxWidth(), // 填充父容器宽度（占满 264dp 容器宽度）
            color = ThemeColors.hintText(), // 文字颜色
            fontSize = 12.sp, // 文字大小（12sp）
            style = VenAppTheme.defaultTextStyle.copy(
                fontWeight = FontWeight.W400
            ),
            textAlign = TextAlign.Center // 文字居中对齐（单行/多行均居中）
        )
        
        // A 24dp gap separates the hint from the retry button, twice the gap between the image and
        // the text.
        Spacer(modifier = Modifier.height(24.dp))
        // 第四个子元素：拥有边框的按钮
        Box(
            modifier = Modifier.wrapContentSize().border(1.dp, ThemeColors.textPrimary(), RoundedCornerShape(48.dp)).antiShakeClick{
                // The retry work is left entirely to the caller. The 61dp by 16dp padding sits on
                // the inner text, and the wrap-content box takes that size, so the padding sets
                // both the bordered outline and the tap area.
                onRetry.invoke()
            },
            contentAlignment = Alignment.TopStart // 内部内容默认从左上角开始排列
        ) {
            Text(
                text = stringResource(id = R.string.retry), // 多语言文字
                modifier = Modifier.padding(horizontal = 61.dp, vertical = 16.dp),
                color = ThemeColors.textPrimary(), // 文字颜色
                fontSize = 14.sp, // 文字大小（14sp）
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.W600 // 设置文字为粗体（W600 是较粗的权重）
                ),
            )
        }
        
    }
}

// 首次加载指示器（居中显示）
@Composable
internal fun FirstLoadingIndicator() {
    // Fills its parent and centres a 36dp spinner, which suits a first load when no rows are on
    // screen yet. No progress value is passed, so the Material3 indicator is indeterminate.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = ThemeColors.textPrimary(),
            trackColor = ThemeColors.progressTrack(),
            strokeCap = StrokeCap.Round
        )
    }
}

// 加载指示器（带文字）
@Composable
internal fun LoadingIndicator() {
    // navigationBarsPadding adds the navigation bar inset, so when this is used as a footer the
    // spinner and text stay above the system bar. The row spans the full width and centres both
    // children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .navigationBarsPadding(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 16dp indeterminate spinner with a thin 1.5dp stroke, sized to sit beside the 16sp
        // loading label after an 8dp gap.
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = ThemeColors.textPrimary(),
            strokeWidth = 1.5.dp,
            trackColor = ThemeColors.progressTrack(),
            strokeCap = StrokeCap.Round
        )
        
        Spacer(modifier = Modifier.width(8.dp))
        
        Text(
            text = stringResource(id = R.string.loading_data),
            color = ThemeColors.loadingText(),
            fontSize = 16.sp,
            style = VenAppTheme.defaultTextStyle.copy(
                fontWeight = FontWeight.W400
            )
        )
    }
}
