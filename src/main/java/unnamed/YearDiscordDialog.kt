/*
 * Builds a full-screen annual-discount subscription popup with a minutes:seconds countdown, a
 * struck-through regular price beside a discounted yearly price, and a purchase button.
 * YearDiscountTimeDialog owns the visibility flag and returns it to the caller, which turns
 * it on. While the flag is on, the function loads the subscription check and both price arrays,
 * logs purchase results from the activity-scoped PayViewModel, and closes itself after a success.
 * The body is drawn by YearDiscordDialogContent, whose button calls purchaseAsync, while
 * YearDiscordDialogContentOver is a second layout wired to purchaseOver. Both helpers choose
 * between a sale-SKU purchase and the regular pay flow by comparing the billing background phase
 * id with sha256Id.sub48D, and every close path only writes false into the shared flag.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.noRippleClickable
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.EventTracker
import unnamed.PermissionType
import com.obvinix.pay.ServiceLocator
import unnamed.SubscribeParams
import unnamed.SubscribeSkus
import unnamed.commonDrawable
import unnamed.defaultTextStyle
import unnamed.drawable
import unnamed.findBaseActivity
import unnamed.rememberLoadingDialog
import unnamed.rememberStringState
import unnamed.txt
import unnamed.withAlpha

/**
 * Returns the remembered flag that controls this popup, which starts as false. The caller sets it
 * to true to start loading and showing, and a successful purchase or the close icon sets it back.
 * timeString is expected as "mm:ss" and is forwarded to the content on every recomposition, so the
 * caller drives the countdown by passing a new string each tick. Nothing is composed or loaded
 * while the flag is false, and the Dialog itself appears only once the subscription check has
 * stored true in isValid.
 */
@Composable
fun YearDiscountTimeDialog(
    timeString:String
):MutableState<Boolean> {
    val context= LocalContext.current
    // This scope is used only as the key of the loading LaunchedEffect below. Because it is
    // remembered, it stays the same object across recompositions, so that effect runs once each
    // time the showDialog branch enters composition rather than on every recomposition.
    val scope = rememberCoroutineScope()
    // —— ViewModel 绑定到 Activity 范围 —— //
    val act = findBaseActivity(context)
    // When no base activity is found, payViewModel is null and every ?. chain on it below yields
    // null instead of throwing.
    val payViewModel: PayViewModel? = act?.let { viewModel<PayViewModel>(viewModelStoreOwner = it) }

    // 控制弹窗显示—— //
    val showDialog = remember { mutableStateOf(false) }

    // 订阅验证结果—— //
    val isValid = remember { mutableStateOf(false) }

    // Sku初始化—— //
    val allSkus = SubscribeParams(
        goodsId = SubscribeSkus.sku1,
        planId = SubscribeSkus.sku2,
        offer = SubscribeSkus.sku3,
        productId = SubscribeSkus.sku4
    )
    // Holds the same SKUs as allSkus except sku3, which is left empty. This set is used only for
    // the struck-through display price, while allSkus feeds the subscription check and the
    // discounted price.
    val replaceParams = SubscribeParams(
        goodsId = SubscribeSkus.sku1,
        planId = SubscribeSkus.sku2,
        offer = "",
        productId = SubscribeSkus.sku4
    )

    // 价格文本—— //
    val priceTxt = remember { mutableStateOf<Array<String?>>(arrayOf(null, "")) }
    // Both price arrays start as [null, ""] and are later replaced whole by the payment checker.
    // The content joins elements 0 and 1, so any replacement must keep at least two elements, and
    // Kotlin's nullable-string plus renders a null element as the text "null". These states, like
    // isValid, are remembered outside the showDialog branch, so on reopening they still hold the
    // previous values until the loading effect overwrites them.
    val priceTxtReplace = remember { mutableStateOf<Array<String?>>(arrayOf(null, "")) }


    // 订阅状态变化监听（上报购买结果 + 关闭弹窗）—— //
    if (showDialog.value) {

        // Reading the current subscription state here makes it the key of the effect below, so a
        // new value between recompositions restarts that effect. It is null when payViewModel is
        // null.
        val subState = payViewModel?.subscriptionState?.value

        // Also runs once when the branch first composes. A state that is already non-zero when the
        // popup opens is therefore logged immediately, and an existing 1 closes the popup right
        // away.
        LaunchedEffect(subState) {
            // Zero is treated as no result yet and skips logging. A null value from a missing view
            // model is not zero, so it is logged with Label5 "NONE".
            if (payViewModel?.subscriptionState?.value != 0) {
                EventTracker.logEventWithBundle(context, "Purchase_Result", Bundle().apply {
                    putString("Label1", "sub_page")
                    putString("Label2", "annual_discount_popup")
                    putString("Label3", "ONE")
                    putString("Label4", "NONE")
                    // Maps the state code onto the reported outcome: 1 is success, 2 or 3 is
                    // failure, 4 is cancel, and anything else is "NONE". For example, a value of 3
                    // reports "purchase_failed".
                    val value = when (payViewModel?.subscriptionState?.value) {
                        1 -> "purchase_successful"
                        2, 3 -> "purchase_failed"
                        4 -> "purchase_cancel"
                        else -> "NONE"
                    }
                    putString("Label5", value)
                    putString("Label6", "year")
                })
                // Only a success clears the year-discount event flag and hides the popup. Failures
                // and cancels are logged but leave it open.
                if (payViewModel?.subscriptionState?.value == 1) {
                    EventTracker.clearEventFlag(context, PermissionType.yearDiscountType())
                    showDialog.value = false
                }
            }
        }

        // 初始化订阅状态 + 价格文本—— //
        LaunchedEffect(scope) {
            // isValid gates the Dialog below, so nothing is drawn until this check returns true.
            // If it returns false, showDialog stays true but no window appears.
            isValid.value = ServiceLocator.paymentChecker().checkPurchased(allSkus)
            // The charge price comes from replaceParams, whose sku3 is blank, and is shown struck
            // through. The next line's price comes from allSkus and is shown as the per-year
            // offer.
            priceTxt.value = ServiceLocator.paymentChecker().queryPrice(context, replaceParams)
            priceTxtReplace.value =ServiceLocator.paymentChecker().queryOfferPrice(context,allSkus)
        }

        // 订阅有效时弹出POP窗口—— //
        if (isDialogShown(isValid)) {
            // Back press and outside taps are both disabled, so the popup closes through the close
            // icon or a successful purchase. usePlatformDefaultWidth=false lets the content span
            // the full screen width instead of the platform's default dialog width.
            Dialog(
                onDismissRequest = { hideDialog(showDialog) },
                properties = DialogProperties(
                    usePlatformDefaultWidth=false,
                    dismissOnBackPress=false,
                    dismissOnClickOutside=false
                )
            ) {
                // The empty noRippleClickable consumes taps on the half-transparent black scrim so
                // they do nothing. TopStart alignment leaves the content to position itself with
                // its own paddings.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .noRippleClickable { }
                        .background(Color.Black.withAlpha(0.5f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Each new timeString becomes a new target state. Both fade specs use
                    // tween(0), so the swap happens at once with no visible animation.
                    AnimatedContent(
                        targetState = timeString,
                        transitionSpec = { fadeIn(tween(0)) togetherWith fadeOut(tween(0)) },
                        content = {YearDiscordDialogContent(timeString, showDialog, priceTxt.value, priceTxtReplace.value)}
                    )
                }
            }
        }

    }

    return showDialog
}

/**
 * Jetpack Compose Dialog 内容 — 续费折扣倒计时弹窗 -- 1
 *
 * 参数：
 * @param timeText 倒计时文本（格式 "mm:ss"）
 * @param showDialog 是否显示 Dialog 的可变状态
 * @param chargePriceInfo 原价文本（两段拼接显示）
 * @param discountPriceInfo 折扣价/续费价文本（同上）
 */
@Composable
fun YearDiscordDialogContent(
    timeText: String,
    showDialog: MutableState<Boolean>,
    chargePriceInfo: Array<String?>,
    discountPriceInfo: Array<String?>
) {
    val context= LocalContext.current
    // This scope is handed to the purchase helpers, which launch their billing work in it on the
    // main dispatcher.
    val scope = rememberCoroutineScope()
    // The four SKU ids are read on each recomposition. They are passed to the purchase helper in
    // the order sku2, sku1, sku4, sku3, which fills its parameters by position, so foregroundSkuId
    // receives sku1.
    val sku1 = SubscribeSkus.sku1
    val sku2 = SubscribeSkus.sku2
    val sku3 = SubscribeSkus.sku3
    val sku4 = SubscribeSkus.sku4

    val act = findBaseActivity(context)
    // Looked up with the activity as ViewModelStoreOwner, so this is the same PayViewModel
    // instance the parent reads subscriptionState from. That shared instance is how a purchase
    // started here reaches the parent's result effect.
    val payViewModel: PayViewModel? = act?.let { viewModel<PayViewModel>(viewModelStoreOwner = it) }

    // loading is passed to the purchase helpers, and the regular pay flow sets it to false in its
    // dismiss callback. verifyHint starts with the verify_order string and is handed, together
    // with loading, to onBillingFailed when billing fails.
    val loading = rememberLoadingDialog()
    val verifyHint = rememberStringState(stringResource(txt.verify_order))

    // color0 to color2 form the gold gradient of the black_friday title. borderColors fade from
    // semi-transparent white to fully transparent from top to bottom, and bgColors give the two
    // countdown tiles their vertical fill.
    val color0 = Color(0xFFB07A0D)
    val color1 = Color(0xFFDEAF46)
    val color2 = Color(0xFFAF7509)
    val borderColors = listOf(Color(0x80FFFFFF), Color(0x00FFFFFF))
    val bgColors = listOf(Color(0x80EFCD84), Color(0x80FFF0CF))

    // A fixed 580dp box pushed down 57dp. The 548dp background image and the text column are
    // stacked inside it, which leaves 32dp below the image, and the close icon is aligned to the
    // box's bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 57.dp)
            .height(580.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth scales the artwork to the full width while keeping its aspect ratio, so its
        // drawn height inside the 548dp slot depends on the screen width.
        Image(
            modifier = Modifier.fillMaxWidth().height(548.dp),
            painter = painterResource(id = drawable.dicords_dialog_bg),
            contentDescription = "",
            contentScale = ContentScale.FillWidth
        )
        // The column fills the whole box and overlays the image. Its children are placed only by
        // the top spacer and top paddings, so resizing or inserting any element shifts everything
        // below it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Leaves 117dp of empty space before the badge, measured from the top of the box's
            // content, which itself starts 57dp down.
            Spacer(modifier = Modifier.height(117.dp))

            // rotate(4f) comes before background and padding, so the rounded orange background and
            // its 12dp by 6dp padding tilt together with the text. Putting background before
            // rotate would leave a level box under tilted text.
            Text(
                text = stringResource(txt.limited_time_offer),
                color = Color.White,
                modifier = Modifier
                    .wrapContentSize()
                    .rotate(4f)
                    .background(color = Color(0xFFF1B86E), shape = RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = defaultTextStyle,
            )

            // The brush in TextStyle paints the glyphs with the three-colour gold gradient across
            // the text bounds. The same 4-degree rotation keeps this title parallel to the badge
            // above it.
            Text(
                text = stringResource(txt.black_friday),
                modifier = Modifier
                    .padding(top = 3.dp)
                    .wrapContentSize()
                    .rotate(4f),
                style = TextStyle(
                    brush = Brush.linearGradient(listOf(color0, color1, color2)),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Black,
                ),
                textAlign = TextAlign.Center
            )

            // A 190.5dp top padding places the countdown row well below the title. The row holds
            // two fixed 65 by 55dp tiles separated by a colon.
            Row(
                modifier = Modifier.padding(top = 190.5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Minutes tile: a vertical gradient fill and a 0.5dp gradient border, both drawn
                // with the same 3dp rounded shape.
                Box(
                    modifier = Modifier
                        .width(65.dp)
                        .height(55.dp)
                        .background(
                            brush = Brush.verticalGradient(colors = bgColors),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .border(
                            0.5.dp,
                            brush = Brush.verticalGradient(borderColors),
                            shape = RoundedCornerShape(3.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Takes the text before the first colon, so "04:59" gives "04". Text
                        // without a colon, such as "59", gives the whole string, and "" gives an
                        // empty minutes value, because split always returns at least one element
                        // and the "00" fallback never applies at index 0.
                        Text(
                            text = timeText.split(":").getOrNull(0) ?: "00",
                            color = Color(0xFF4F3900),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle,
                        )

                        Text(
                            text = "Mins",
                            color = Color(0xB2000000),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle,
                        )
                    }
                }

                // Separator between the tiles, with 5dp of padding on each side setting the gap.
                Text(
                    text = ":",
                    modifier = Modifier.padding(horizontal = 5.dp),
                    color = Color(0xFFEABF60),
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = defaultTextStyle,
                )

                // Seconds tile, identical in size and styling to the minutes tile so the two stay
                // symmetric.
                Box(
                    modifier = Modifier
                        .width(65.dp)
                        .height(55.dp)
                        .background(
                            brush = Brush.verticalGradient(colors = bgColors),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .border(
                            0.5.dp,
                            brush = Brush.verticalGradient(borderColors),
                            shape = RoundedCornerShape(3.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Takes the text after the first colon: "04:59" gives "59" and "1:2:3"
                        // gives "2". Inputs such as "59" or "" have no second element and fall
                        // back to "00".
                        Text(
                            text = timeText.split(":").getOrNull(1) ?: "00",
                            color = Color(0xFF4F3900),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle,
                        )

                        Text(
                            text = "Sec",
                            color = Color(0xB2000000),
                            fontSize = 10.sp,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle,
                        )
                    }
                }
            }

            // A transparent container and zero content padding let the button image fill the whole
            // 52dp-high area, and the 45dp side padding narrows the button inside the full width.
            // A click passes discountPriceInfo as the price holder to purchaseAsync.
            Button(
                enabled = true,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                modifier = Modifier.padding(start = 45.dp, top = 6.dp, end = 45.dp).fillMaxWidth().height(52.dp),
                onClick = {purchaseAsync(scope, context, sku2, sku1, sku4, sku3, discountPriceInfo, payViewModel, loading, verifyHint)}
            ) {

                // Stacks the button artwork under the price row. The row is centred with its own
                // align(Alignment.Center) because this box defaults to TopStart.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = drawable.dicordsub_btn),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                    )

                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Struck-through charge price made by joining elements 0 and 1 of
                        // chargePriceInfo. With the initial [null, ""], this shows "null".
                        Text(
                            modifier = Modifier,
                            color = Color(0xFFFFD375),
                            style = defaultTextStyle,
                            text = chargePriceInfo[0] + chargePriceInfo[1],
                            fontStyle = FontStyle.Italic,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            textDecoration = TextDecoration.LineThrough,
                            textAlign = TextAlign.Center
                        )

                        // Shows the discounted price followed by "/" and the year string. For
                        // example, elements "¥" and "99" become "¥99/" plus the txt.year text.
                        Text(
                            modifier = Modifier.padding(start = 12.dp),
                            color = Color(0xFFFFD375),
                            style = defaultTextStyle,
                            text = discountPriceInfo[0] + discountPriceInfo[1] + "/" + stringResource(txt.year),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                }

            }

            // Renewal notice under the button, drawn in half-transparent white over the artwork.
            Text(
                modifier = Modifier
                    .padding(start = 12.dp, top = 10.dp),
                color = Color.White.withAlpha(0.5f),
                style = defaultTextStyle,
                text = stringResource(txt.auto_renew_cancel_anytime),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }

        // Bottom-centred close icon that sits over the 32dp strip below the background image.
        Image(
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .noRippleClickable{
                    // Only clears showDialog, which drops the whole Dialog branch in
                    // YearDiscountTimeDialog. No logging happens here, and the
                    // year-discount flag is cleared only after a successful purchase.
                    hideDialogFromContent(showDialog)
                },
            painter = painterResource(id = commonDrawable.close_one_title_icon)
        )


    }
}

/**
 * Jetpack Compose Dialog 内容 — 续费折扣倒计时弹窗 -- 2
 *
 * 参数：
 * @param timeText 倒计时文本（格式 "mm:ss"）
 * @param showDialog 是否显示 Dialog 的可变状态
 * @param chargePriceInfo 原价文本（两段拼接显示）
 * @param discountPriceInfo 折扣价/续费价文本（同上）
 */
@Composable
fun YearDiscordDialogContentOver(
    timeText: String,
    showDialog: MutableState<Boolean>,
    chargePriceInfo: Array<String?>,
    discountPriceInfo: Array<String?>
) {

    val context= LocalContext.current
    // This scope is handed to purchaseOver, which launches its billing work in it on the main
    // dispatcher.
    val scope = rememberCoroutineScope()
    // Same SKU locals as the first layout. Here the button passes sku2 into purchaseOver's skuId,
    // so the regular pay flow launches sku2 rather than sku1.
    val sku1 = SubscribeSkus.sku1
    val sku2 = SubscribeSkus.sku2
    val sku3 = SubscribeSkus.sku3
    val sku4 = SubscribeSkus.sku4

    val act = findBaseActivity(context)
    // The same activity-scoped PayViewModel the parent observes, so purchase results from this
    // layout also reach the parent's result effect.
    val payViewModel: PayViewModel? = act?.let { viewModel<PayViewModel>(viewModelStoreOwner = it) }

    // Same roles as in the first layout: the regular pay flow's dismiss clears loading, and both
    // states go to onBillingFailed on failure.
    val loading = rememberLoadingDialog()
    val verifyHint = rememberStringState(stringResource(txt.verify_order))

    val borderColors = listOf(Color(0x80FFFFFF), Color(0x00FFFFFF))
    val bgColors=listOf(Color(0x80EFCD84), Color(0x80FFF0CF))

    // Outer frame inset 41dp at the sides and 120dp from the top, and 510dp tall. The card starts
    // 56dp down and is 405dp tall, so it ends at 461dp and leaves 49dp for the bottom-centred
    // close icon. Inside the card, a panel stacks the lose_it_forever banner, two countdown tiles
    // split from timeText exactly as in the first layout, the purchase button and the renewal
    // notice.
    Box(
        modifier = Modifier
            .padding(start = 41.dp, top = 120.dp, end = 41.dp, bottom = 20.dp)
            .fillMaxWidth()
            .height(510.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The card's padding comes before its background, so the gradient and 32dp corners cover
        // only the area below the 56dp gap. The inner column's padding(12.dp) also precedes its
        // background, so the lighter panel is inset 12dp and the card's edge shows around it.
        Box(
            modifier = Modifier.padding(top = 56.dp).fillMaxWidth().height(405.dp).background(
                brush = Brush.linearGradient(colors = listOf(Color(0xFFFFF2D2), Color(0xFFFDF7E7))),
                shape = RoundedCornerShape(32.dp)
            ),
            contentAlignment = Alignment.TopStart,
            content = {
                Column(
                    modifier = Modifier.fillMaxSize().padding(12.dp).background(
                        brush = Brush.linearGradient(colors = listOf(Color(0xFFFFE1A1), Color(0x4DFFE1A1))),
                        shape = RoundedCornerShape(32.dp)
                    ),
                    content = {
                        Box(
                            content = {
                                Text(
                                    text = stringResource(txt.lose_it_forever),
                                    modifier = Modifier.align(Alignment.Center),
                                    color = Color(0xFF4F3900),
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            },
                            modifier = Modifier.padding(10.dp).fillMaxWidth().height(179.dp).background(
                                color = Color(0xA3FFD273),
                                shape = RoundedCornerShape(20.dp)
                            ),
                            contentAlignment = Alignment.TopStart
                        )

                        Row(
                            modifier = Modifier.padding(top = 0.5.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Box(
                                    content = {
                                        Column(
                                            content = {
                                                Text(
                                                    text = timeText.split(":").getOrNull(0) ?: "00",
                                                    color = Color(0xFF4F3900),
                                                    fontSize = 24.sp,
                                                    textAlign = TextAlign.Center,
                                                    style = defaultTextStyle,
                                                )

                                                Text(
                                                    text = "Mins",
                                                    color = Color(0xB2000000),
                                                    fontSize = 10.sp,
                                                    textAlign = TextAlign.Center,
                                                    style = defaultTextStyle,
                                                )
                                            },
                                            modifier = Modifier.align(Alignment.Center),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        )
                                    },
                                    modifier = Modifier
                                        .width(65.dp)
                                        .height(55.dp)
                                        .background(
                                            brush = Brush.verticalGradient(colors = bgColors),
                                            shape = RoundedCornerShape(3.dp)
                                        )
                                        .border(
                                            0.5.dp,
                                            brush = Brush.verticalGradient(borderColors),
                                            shape = RoundedCornerShape(3.dp)
                                        ),
                                    contentAlignment = Alignment.TopStart
                                )

                                Text(
                                    text = ":",
                                    modifier = Modifier.padding(horizontal = 5.dp),
                                    color = Color(0xFFEABF60),
                                    fontSize = 25.sp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    style = defaultTextStyle,
                                )

                                Box(
                                    content = {
                                        Column(
                                            content = {
                                                Text(
                                                    text = timeText.split(":").getOrNull(1) ?: "00",
                                                    color = Color(0xFF4F3900),
                                                    fontSize = 24.sp,
                                                    textAlign = TextAlign.Center,
                                                    style = defaultTextStyle,
                                                )

                                                Text(
                                                    text = "Sec",
                                                    color = Color(0xB2000000),
                                                    fontSize = 10.sp,
                                                    textAlign = TextAlign.Center,
                                                    style = defaultTextStyle,
                                                )
                                            },
                                            modifier = Modifier.align(Alignment.Center),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        )
                                    },
                                    modifier = Modifier
                                        .width(65.dp)
                                        .height(55.dp)
                                        .background(
                                            brush = Brush.verticalGradient(colors = bgColors),
                                            shape = RoundedCornerShape(3.dp)
                                        )
                                        .border(
                                            0.5.dp,
                                            brush = Brush.verticalGradient(borderColors),
                                            shape = RoundedCornerShape(3.dp)
                                        ),
                                    contentAlignment = Alignment.TopStart
                                )
                            },
                            horizontalArrangement = Arrangement.Start
                        )

                        Button(
                            enabled = true,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                            modifier = Modifier.padding(start = 18.dp, top = 24.dp, end = 18.dp).fillMaxWidth().height(52.dp),
                            onClick = { purchaseOver(scope, context, sku2, sku1, sku4, sku3, discountPriceInfo, payViewModel, loading, verifyHint) },
                            content = {
                                Box(
                                    content = {
                                        Image(
                                            painter = painterResource(id = drawable.dicordsub_btn),
                                            contentDescription = "",
                                            modifier = Modifier.fillMaxSize()
                                        )

                                        Row(
                                            content = {
                                                Text(
                                                    text = chargePriceInfo[0] + chargePriceInfo[1],
                                                    color = Color(0xFFFFD375),
                                                    fontSize = 24.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    textDecoration = TextDecoration.LineThrough,
                                                    textAlign = TextAlign.Center,
                                                    modifier = Modifier,
                                                    style = defaultTextStyle,
                                                    fontStyle = FontStyle.Italic
                                                )

                                                Text(
                                                    text = discountPriceInfo[0] + discountPriceInfo[1] + "/" + stringResource(txt.year),
                                                    color = Color(0xFFFFD375),
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight.Normal,
                                                    textAlign = TextAlign.Center,
                                                    modifier = Modifier.padding(start = 12.dp),
                                                    style = defaultTextStyle
                                                )
                                            },
                                            modifier = Modifier.align(Alignment.Center),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.Start
                                        )
                                    },
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                )
                            }
                        )

                        Text(
                            text = stringResource(txt.auto_renew_cancel_anytime),
                            color = Color(0xFF4F3900),
                            modifier = Modifier.padding(start = 12.dp, top = 10.dp),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            style = defaultTextStyle,
                        )
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
            }
        )

        // Declared after the card, so the 142 by 133dp title image is drawn on top of it. Because
        // it is aligned to the top centre, it overlaps the card by 133 - 56 = 77dp.
        Image(
            painter = painterResource(id = drawable.discord_title_icon2),
            contentDescription = "",
            modifier = Modifier.width(142.dp).height(133.dp).align(Alignment.TopCenter),
            contentScale = ContentScale.Fit
        )

        // Drawn last so it stays on top. It only clears showDialog, like the other close paths.
        Image(
            painter = painterResource(id = commonDrawable.close_one_title_icon),
            contentDescription = "",
            modifier = Modifier.align(Alignment.BottomCenter).noRippleClickable { hideOverDialog(showDialog) }
        )

    }
}

    // ver-1
    private fun purchaseAsync(
        scope: CoroutineScope,
        context: Context,
        leftSkuId: String,
        foregroundSkuId: String,
        saleSkuId: String,
        chargeSkuId: String,
        priceTextHolder: Array<String?>,
        payVm: PayViewModel?,
        loadingDialog: MutableState<Boolean>,
        verifyHintText: MutableState<String>
    ) {
        // Runs on the main dispatcher in the content's remembered scope, which is cancelled when
        // that content leaves composition.
        scope.launch(Dispatchers.Main) {
            // The background phase id decides which purchase path runs.
            val bgPhaseId = BillingManager.getInstance().getBackgroundSkuPhaseId(context)
            // Copies the billing manager's SKU details into the view model before either path
            // starts. With a null view model, the assignment is skipped.
            payVm?.skuDetailsResponse = BillingManager.getInstance().allSkuDetails

            // A phase id equal to sha256Id.sub48D selects the sale-SKU purchase, and any other
            // value falls through to the regular pay flow.
            if (bgPhaseId == OceanEngineReport.getInstance().sha256Id.sub48D) {
                // The sale path buys the fixed id "sub_48D" under the W1D permission key, passing
                // priceTextHolder (the discounted price) and the "black_friday" and "year" labels.
                // A failure goes to onBillingFailed with the loading and hint states.
                saleSkuPurchaseAsync(scope, context, "sub_48D" , PermissionType.W1D(), priceTextHolder,
                    payVm, loadingDialog, verifyHintText, "black_friday","year", onPurchaseFailed = {onBillingFailed(context,loadingDialog,verifyHintText)})
            } else {
                // The regular path launches foregroundSkuId, which the first layout fills with
                // sku1, with an empty price and ocKey set to sha256Id.sub48D. dismiss clears
                // loading, and onConfirm calls onBillingFailed, the same handler as the sale
                // path's failure.
                SubscribePurchaseFlow.launchPay(
                    dm = scope,
                    activity = findBaseActivity(context),
                    skuId = foregroundSkuId,
                    permissionKey = PermissionType.W1D(),
                    price = "",
                    title = "black_friday",
                    ocKey = OceanEngineReport.getInstance().sha256Id.sub48D,
                    payVm = payVm,
                    dismiss = { loadingDialog.value = false },
                    onConfirm = {  onBillingFailed(context,loadingDialog,verifyHintText) }
                )
            }
        }
    }


// ver2
private fun purchaseOver(scope: CoroutineScope, context: Context, skuId: String, discountSkuId: String, nonDisplaySkuId: String, leftSkuId: String, priceTextHolder: Array<String?>, payVm: PayViewModel?, loadingDialog: MutableState<Boolean>, verifyHintText: MutableState<String>) {
    // Makes the same two-way choice as purchaseAsync, written as a when over the background phase
    // id, and likewise runs on the main dispatcher in the content's scope.
    scope.launch(Dispatchers.Main) {
        when (BillingManager.getInstance().getBackgroundSkuPhaseId(context)) {
            OceanEngineReport.getInstance().sha256Id.sub48D -> {
                // Unlike purchaseAsync, which passes the literal "sub_48D", this path passes the
                // sha256Id.sub48D value itself as the SKU id, with the same permission key, labels
                // and failure handler.
                saleSkuPurchaseAsync(scope, context, OceanEngineReport.getInstance().sha256Id.sub48D, PermissionType.W1D(), priceTextHolder, payVm, loadingDialog, verifyHintText, "black_friday","year",onPurchaseFailed= {onBillingFailed(context,loadingDialog,verifyHintText)})
            }
            else -> {
                // The regular path launches skuId, which the second layout fills with sku2. All
                // other arguments match purchaseAsync.
                SubscribePurchaseFlow.launchPay(dm = scope, activity = findBaseActivity(context), skuId = skuId, permissionKey = PermissionType.W1D(), price = "", title = "black_friday", ocKey = OceanEngineReport.getInstance().sha256Id.sub48D, payVm = payVm, dismiss = { loadingDialog.value = false }, onConfirm = {  onBillingFailed(context,loadingDialog,verifyHintText) })
            }
        }
    }
}

/**
 * Returns whatever the given state holds. The parent passes isValid, so the result reports whether
 * the subscription check passed, not whether showDialog is set.
 */
fun isDialogShown(state: MutableState<Boolean>): Boolean { return state.value }

/**
 * Used as the Dialog's onDismissRequest. Writing false removes the Dialog branch on the next
 * recomposition.
 */
fun hideDialog(state: MutableState<Boolean>) { state.value = false }

/**
 * Called by the first layout's close icon, with the same effect as hideDialog.
 */
fun hideDialogFromContent(state: MutableState<Boolean>) { state.value = false }

/**
 * Called by the second layout's close icon, with the same effect as hideDialog.
 */
fun hideOverDialog(state: MutableState<Boolean>) { state.value = false }

/** The running-countdown layout under the name TimerContentLambda calls it by. */
@Composable
fun callYearDiscordDialogContent(
    discountTime: String,
    dialogShown: MutableState<Boolean>,
    title: Array<String>,
    subtitles: Array<String>,
) = YearDiscordDialogContent(discountTime, dialogShown, arrayOf<String?>(*title), arrayOf<String?>(*subtitles))

/** The countdown-over layout under the name TimerContentLambda calls it by. */
@Composable
fun callYearDiscordDialogContentOver(
    discountTime: String,
    dialogShown: MutableState<Boolean>,
    title: Array<String>,
    subtitles: Array<String>,
) = YearDiscordDialogContentOver(discountTime, dialogShown, arrayOf<String?>(*title), arrayOf<String?>(*subtitles))

/** A remembered text, starting from the given one. */
@Composable
fun rememberStringState(initial: String): MutableState<String> = remember { mutableStateOf(initial) }
