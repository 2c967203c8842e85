/*
 * Shows an annual discount card with a minutes-and-seconds countdown, a discount percentage and a
 * button, and decides when a discount dialog opens. The countdown starts from a saved millisecond
 * value, goes down once a second and saves each new value, so it carries on across launches.
 * Effects driven by first-init, the view model's subscription state, lifecycle resume and a
 * one-off price query set the shared visibility, dialog and percentage states that the layout
 * reads. The card is turned on only by the resume check, while the countdown end and the
 * subscription state can turn it off.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.composeUtils.rememberLifecycleEvent
import com.obvinix.pay.ServiceLocator
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * 年度折扣卡片
 */
@Composable
fun SubscribeCardView(isfrstInit: MutableState<Boolean>) {
    val context = LocalContext.current
    val padding4 = 4.dp
    // The same SKU set goes to every purchase check and purchase-info load below, so each of them
    // judges the subscription against the monthly, yearly, yearly upgrade and credit SKUs alike.
    val subscriptionSkus = SubscribeParams(
        goodsId = SubscribeSkus.defaultGoods(),
        planId = SubscribeSkus.getYearSku(),
        offer = SubscribeSkus.offerSuffix(),
        productId = SubscribeSkus.skuA())

    // Holds the result of the resume check: ("not", "data") when nothing is purchased, otherwise
    // what loadPurchaseInfo returns.
    val infoState = remember { mutableStateOf(arrayOf<String?>(null, "")) }
    // Starts false, so the card stays hidden until the resume check turns it on.
    val isCardVisible = remember { mutableStateOf(false) }
    // In dark mode the card is never shown, the first-init logic opens no dialog and the resume
    // check closes the dialog.
    val isDarkMode = LocalDarkOverride.current
    // Set by the price query below to the yearly SKU's entry, or to null if there is no view model
    // or no matching id.
    val selectedSubModel = remember { mutableStateOf<SubModel?>(null) }

    //获取ViewModel
    val bindActivity = findBaseActivity(context)
    // The view model is scoped to the activity found from the context, so other composables bound
    // to that activity share it. When no activity is found it is null, every ?. call on it yields
    // null, and the percentage falls back to the 25% default.
    val viewModel: PayViewModel? = bindActivity?.let { activity ->
        viewModel<PayViewModel>(
            viewModelStoreOwner = activity,
            extras = activity.defaultViewModelCreationExtras
        )
    }

    /**
     * 显示折扣百分比
     */
    val percentOff = remember { mutableIntStateOf(0) }

    /**倒计时*/
    /**格式化 分:秒*/
    val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    /**从缓存中获取总毫秒（如果没有返回默认5分钟）*/
    val remainingMillisState = remember {
        // With no saved value this is 5 * 60 * 1000 = 300000 ms, which the mm:ss format shows as
        // 05:00.
        mutableIntStateOf(DataHelper.getDiscountTime() ?: (5 * 60 * 1000))
    }
    /**显示的文本 05:00*/
    val timeText = remember { mutableStateOf(dateFormat.format(remainingMillisState.intValue)) }
    /** 添加控制对话框显隐的状态 */
    val showDialog = YearDiscountTimeDialog(timeText.value)

    /**启动倒计时*/
    LaunchedEffect(remainingMillisState.intValue) {
        // 如果小于等于0，不启动
        if (remainingMillisState.intValue <= 0) return@LaunchedEffect

        // The first tick waits a full second, so the starting value stays on screen for one second
        // before it drops.
        delay(1000L) // 1秒间隔

        // Each pass takes 1000 ms off, refreshes the text and saves the value, so leaving the
        // screen at 03:12 resumes from the last saved value on the next launch.
        while (remainingMillisState.intValue > 0) {
            // 减去一秒
            remainingMillisState.intValue -= 1000

            // 更新显示的字符串 (mm:ss)
            timeText.value = dateFormat.format(remainingMillisState.intValue)

            // 持久化保存
            DataHelper.setDiscountTime(remainingMillisState.intValue)

            // 检查是否结束
            if (remainingMillisState.intValue <= 0) {
                // When the count reaches zero or less, the card hides and the dialog opens; the
                // loop then ends because its condition fails.
                isCardVisible.value = false

                // 倒计时结束时，弹出对话框
                showDialog.value = true
            }
            delay(1000L)
        }
    }

    // Keyed on the view model's subscription state value, so it reruns whenever that value
    // changes; a value of 1 closes the dialog and hides the card, and other values change nothing.
    LaunchedEffect(viewModel?.subscriptionState?.value) {
        if (viewModel?.subscriptionState?.value == 1) {
            showDialog.value = false
            isCardVisible.value=false
        }
    }

    // Acts only while the flag is true, and every path sets it back to false, so this logic runs
    // once for each time the caller sets the flag.
    LaunchedEffect(isfrstInit.value) {
        if (isfrstInit.value) {
            // In dark mode the flag is cleared without any purchase check, so no dialog opens from
            // here.
            if (isDarkMode) {
                isfrstInit.value = false
                return@LaunchedEffect
            }
            //是否订阅
            val isSubscribe = ServiceLocator.paymentChecker().checkPurchased(subscriptionSkus)
            // Only a purchased state leads to a dialog. With time left, it opens at once. With the
            // countdown used up, it opens only while the "timeweek" flag is set.
            if (isSubscribe) {
                if(remainingMillisState.intValue > 0){
                    //有时间
                    showDialog.value = true
                }else{
                    //没时间，第一次显示折扣时间弹窗
                    if (DataHelper.getKeyFlag(context, "timeweek")) {
                        EventTracker.logEvent(context, "Annual_Discount", "None")//首次显示年度折扣时间弹窗
                        showDialog.value = true

                        // The flag is reset after the event is logged and the dialog opened, so
                        // this branch does not fire again while the flag stays reset.
                        DataHelper.resetKeyFlag(context, "timeweek")
                    }
                }
            }

            isfrstInit.value = false
        }
    }

    // 计算折扣百分比
    LaunchedEffect(Unit) {
        // Queries prices once, on first composition, and keeps the entry whose id equals the
        // yearly SKU.
        val subModel = viewModel?.querySubscriptionPrices(context)
            ?.find { it.id == SubscribeSkus.getYearSku() }
        selectedSubModel.value = subModel

        // 金额的计算 90/240 0.375
        val sub = selectedSubModel.value
        // The offer price is a string; if it is missing or not numeric, the 0.75 ratio is used.
        val offerFloat = sub?.offerprice?.toFloatOrNull()
        // 默认折扣 25%
        val discountRatio = if (offerFloat != null) {
            // Worked example: an offer of 90 and a price of 240 give 0.375; (0.375 * 100).roundToInt()
            // is 38, so the card shows 62% OFF.
            val price = selectedSubModel.value?.price?.toFloatOrNull() ?: 1f
            offerFloat / price
        } else {
            0.75f
        }
        // 计算折扣百分比: 100 - 0.75 * 100 = 25
        percentOff.intValue = 100 - (discountRatio * 100).roundToInt()
    }

    // The effect below is keyed on this lifecycle event and acts only when it is ON_RESUME.
    val orientation = rememberLifecycleEvent()
    LaunchedEffect(orientation) {
        if (orientation == Lifecycle.Event.ON_RESUME) { // 实时检测订阅状态
            val purchased = ServiceLocator.paymentChecker().checkPurchased(subscriptionSkus)
            val info = if (!purchased) {
                arrayOf<String?>("not", "data")
            } else {
                ServiceLocator.paymentChecker().queryOfferPrice(context, subscriptionSkus)
            }
            // The info array is stored first. The visibility set next needs a purchase, a
            // countdown above zero and light mode, so a card hidden by the countdown end or the
            // subscription state only comes back on a later resume.
            infoState.value = info

            //显示条件：订阅+有倒计时+暗黑模式不显示
            isCardVisible.value = ServiceLocator.paymentChecker().checkPurchased(subscriptionSkus) && remainingMillisState.intValue > 0 && !isDarkMode

            // 如果在 Dark 模式下，强制不显示弹窗
            if (isDarkMode) {
                // Only closes the dialog; the card is already off in dark mode through the
                // visibility rule above.
                showDialog.value = false
            }
        }
    }

    // Gradient color pairs used, in this order, for the percentage text, the button fill, the
    // time-box border, the button border and the time-box fill.
    val purpleGradient = listOf(Color(0xFFFFF8E9), Color(0xFFF2D175))
    val gifRoundGradient = listOf(Color(0xFFD19F58), Color(0xFFF8D490))
    val whiteBorderGradient = listOf(Color(0x80FFFFFF), Color(0x00FFFFFF))
    val stroke = listOf(Color(0x00FFFFFF), Color(0x80FFFFFF))
    val timeGradient = listOf(Color(0x80EFCD84), Color(0x80FFF0CF))

    // Animates the whole card in or out as isCardVisible changes, using the default enter and exit
    // transitions.
    AnimatedVisibility(visible = isCardVisible.value){
        // A tap anywhere on the card opens the dialog through antiShakeClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(83.dp)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .antiShakeClick {
                    showDialog.value = true
                },
            contentAlignment = Alignment.TopStart
        ){
            // Aligned to the bottom at 64 dp, it leaves room above for the icon drawn next, which
            // fills the card's full height.
            Image(
                painter = painterResource(R.drawable.home_discount_bg), // 资源文件
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().height(64.dp),
                contentScale = ContentScale.FillWidth
            )

            Image(
                painter = painterResource(R.drawable.discrod_icon), // 资源文件
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopStart).fillMaxHeight().width(89.dp).height(83.dp),
                contentScale = ContentScale.FillHeight
            )

            // The 113 dp start padding clears the 89 dp icon and leaves a gap before the text.
            Column(modifier = Modifier.padding(start = 113.dp, top = padding4).wrapContentSize().align(Alignment.CenterStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 文字颜色由 gradient 决定
                Text(
                    text = "${percentOff.intValue}% OFF",
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.W700,
                    style = TextStyle(
                        brush = Brush.verticalGradient(purpleGradient),
                    )
                )

                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Splits the countdown text at the colon; if there is no seconds part, the
                    // seconds box shows "00".
                    val timeParts = timeText.value.split(":")
                    // 分
                    Box(
                        modifier = Modifier.width(24.dp).height(20.dp)
                            .background(brush = Brush.linearGradient(timeGradient),
                                RoundedCornerShape(3.dp))
                            .border(width = 0.5.dp, brush = Brush.verticalGradient(whiteBorderGradient),
                                shape = RoundedCornerShape(3.dp)),
                        contentAlignment = Alignment.TopStart
                    ){
                        Text(
                            text = timeParts.getOrElse(0) { "05" },
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFFF9EBC9),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle
                        )
                    }

                    // 冒号
                    Text(
                        text = ":",
                        modifier = Modifier.padding(horizontal = 5.dp),
                        color = Color(0xFFF9EBC9),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        style = defaultTextStyle
                        )
                    // 秒
                    Box(
                        modifier = Modifier.width(24.dp).height(20.dp)
                            .background(brush = Brush.linearGradient(timeGradient), RoundedCornerShape(3.dp))
                            .border(width = 0.5.dp, brush = Brush.verticalGradient(whiteBorderGradient),
                                shape = RoundedCornerShape(3.dp)),
                        contentAlignment = Alignment.TopStart
                    ){
                        // Seconds box, styled the same as the minutes box.
                        Text(
                            text = timeParts.getOrElse(1) { "00" },
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFFF9EBC9),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle
                        )
                    }
                }
            }

            // Button pinned to the card's end. It has no click handler of its own, so a tap on it
            // reaches the card's click, which opens the dialog.
            Box(
                modifier = Modifier.align(Alignment.CenterEnd)
                    .padding(top = padding4,end = 16.dp).height(32.dp).width(93.dp),
                contentAlignment = Alignment.TopStart
            ){
                Row(modifier = Modifier.fillMaxSize()
                    .background(brush = Brush.linearGradient(gifRoundGradient),
                        shape = RoundedCornerShape(16.dp))
                    .border(width = 1.dp, brush = Brush.verticalGradient(stroke),
                        shape = RoundedCornerShape(16.dp)), horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The 40 dp width and 9 sp line height let a longer localized label wrap onto
                    // extra lines inside the 32 dp button.
                    Text(
                        text = stringResource(id = R.string.get_now),
                        modifier = Modifier.width(40.dp),
                        color = getTextColor(),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 9.sp
                    )
                    Spacer(Modifier.width(4.dp))
                    Image(
                        painter = painterResource(id = R.drawable.svg_icon_next),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/** The text colour of the card's button. */
fun getTextColor(): Color = ThemeColors.textColor()
