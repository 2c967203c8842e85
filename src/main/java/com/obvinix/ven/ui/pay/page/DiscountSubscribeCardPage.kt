/*
 * Shows a one-time discount subscription offer screen in Compose: a full-screen background image,
 * a muted intro video that plays once with an animated percent badge, the offer and list prices, a
 * claim button and footer links. SubscribeCardPage keeps the selected SubModel and the discount
 * percentage as remembered state. A one-time effect fills both from the price query of the
 * activity-scoped PayViewModel, and VideoView reads the same percentage state, so the badge and
 * the card always agree. A second effect watches the view model's purchase state, logs each
 * non-zero result and finishes the activity on success. Closing, the legal links and the group
 * link are plain helpers that log events or open URLs.
 */
package com.obvinix.ven.ui.pay.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.google.gson.Gson
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.databinding.LayoutViewExoplayFullCropCenterBinding
import com.obvinix.ven.model.OpenUrlParm
import com.obvinix.ven.ui.pay.model.SubModel
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import unnamed.DrawableIds
import unnamed.DrawableRes
import unnamed.EventTracker
import unnamed.MaterialRepository
import unnamed.PermissionType
import unnamed.RawIds
import unnamed.OpenLinkHelper
import unnamed.StringResources
import unnamed.SubscribeSkus
import unnamed.ThemeColors
import unnamed.getActivity
import unnamed.rememberProgressDialogState
import unnamed.rememberVerifyDialogState
import unnamed.withAlpha

/**
 * Composable entry for the page. All of its state is remembered here and lasts only as long as
 * this composition, so leaving and re-entering the screen reruns the price query and logs the page
 * view again.
 */
@Composable
fun SubscribeCardPage() {
    val context = LocalContext.current
    // Three-stop gradient for the second headline: the theme start colour at the left edge, the
    // centre colour at the midpoint and the end colour at the right edge.
    val blueToPurpleGradient = Brush.horizontalGradient(
        colorStops = *arrayOf(
            0.0f to ThemeColors.titleGradientStart(),
            0.5f to ThemeColors.titleGradientCenter(),
            1.0f to ThemeColors.titleGradientEnd()
        )
    )
    // The first stop sits at 0.5, so the left half of the claim button is the flat start colour
    // and the blend covers only the right half; on a 360dp-wide button the fade runs from 180dp to
    // 360dp.
    val purpleGradient = Brush.horizontalGradient(
        colorStops = *arrayOf(
            0.5f to ThemeColors.buttonGradientStart(),
            1.0f to ThemeColors.buttonGradientEnd()
        )
    )
    // Whole percent off, 0 until the price query finishes. It is passed to VideoView, so the video
    // badge and the card show the same number.
    val percentage = remember { mutableIntStateOf(0) }
    // The plan whose prices the card shows; null until the query finds the annual discount SKU.
    // The price texts read it through the helpers below during composition, so they recompose when
    // it is set.
    val subModel = remember { mutableStateOf<SubModel?>(null) }

    fun getSelectedSubModel(): SubModel? = subModel.value

    fun setSelectedSubModel(newModel: SubModel?) {
        subModel.value = newModel
    }

    // The view model is scoped to the hosting activity's ViewModelStore, so purchase and price
    // state are shared with anything else in that activity that uses PayViewModel. With no
    // activity, this is null and every call made through it with a safe call is skipped.
    val plansViewModel = context.getActivity()?.let { activity ->
        viewModel<PayViewModel>(viewModelStoreOwner = activity)
    }
    val coroutineScope = rememberCoroutineScope()
    // SKU ids are read on each composition and passed on to the purchase helper; only the annual
    // discount id also picks which queried plan the card displays.
    val lifetimeSkuId = SubscribeSkus.lifetimeSkuId()
    val annualSubscriptionSkuId = SubscribeSkus.annualDiscountSkuId()
    val subscriptionSkuId = SubscribeSkus.quarterlySkuId()
    val yearlySkuId = SubscribeSkus.yearlySkuId()
    // Both dialog states are passed to startPurchaseFlow as MutableState<Boolean> flags.
    val progressDialogState = rememberProgressDialogState()
    val verifyDialogState = rememberVerifyDialogState(stringResource(StringResources.verify_order))

    // Offer price gradient runs top to bottom from light gold to dark gold; the struck-through
    // list price below uses white fading to the same dark gold.
    val goldGradient = Brush.verticalGradient(
        0f to Color(0xffffc894),
        1f to Color(0xffad7947)
    )
    val downToUpGradient = Brush.verticalGradient(
        colorStops = *arrayOf(
            0.0f to Color.White,
            1.0f to Color(0xffad7947)
        )
    )

    // Key for the effect below: whenever the value seen during composition changes, the effect is
    // cancelled and started again.
    val purchaseState = plansViewModel?.subscriptionState?.value

    // 上报付款状态
    LaunchedEffect(purchaseState) {
        // Inside the effect the value is read again from the view model instead of from the
        // captured key. State 0 is not reported; every other value, including null when there is
        // no view model, logs one Purchase_Result event.
        if (plansViewModel?.subscriptionState?.value != 0) {
            val bundle = Bundle().apply {
                putString("Label1", "sub_discount_page")
                putString("Label2", "annual_discount")
                putString("Label3", "None")
                putString("Label4", "None")
                // Maps the state code to the reported result: 1 is success, 2 and 3 are failure, 4
                // is cancel, and anything else is "NONE". For example, a cancelled purchase logs
                // Label5 "purchase_cancel" with Label6 "year".
                val purchaseResult = when (plansViewModel?.subscriptionState?.value) {
                    1 -> "purchase_successful"
                    2, 3 -> "purchase_failed"
                    4 -> "purchase_cancel"
                    else -> {
                        "NONE"
                    }
                }
                putString("Label5", purchaseResult)
                putString("Label6", "year")
            }
            EventTracker.logEventWithBundle(context, "Purchase_Result", bundle)
        }

        // Only success closes the page: the event flag for the subscription permission type is
        // cleared first, then the hosting activity is finished. Failure or cancel leaves the page
        // open for another try.
        if (plansViewModel?.subscriptionState?.value == 1) {
            // 购买结果，关闭订阅界面
            EventTracker.clearEventFlag(context, PermissionType.subscription())
            val activity = context.getActivity()
            activity?.finish()
        }
    }

    // 查询商品信息和价格
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the page enters composition. The suspend
        // query result is searched for the annual discount SKU, and that plan becomes the
        // displayed one.
        val subscriptionPrices = plansViewModel?.querySubscriptionPrices(context)
        val yearSubscriptionModel =
            subscriptionPrices?.firstOrNull { it.id == SubscribeSkus.annualDiscountSkuId() }
        setSelectedSubModel(yearSubscriptionModel)
        val offerPrice = getSelectedSubModel()?.offerprice
        val offerPriceValue = offerPrice?.let { s -> s.toFloatOrNull() }
        // Ratio of offer price to list price, parsed from the model's strings. When the offer
        // price is missing or is not a number, the ratio falls back to 0.75, which shows 25% off;
        // a list price that cannot be parsed is treated as 1.0.
        val discountRatio = if (offerPrice == null || offerPriceValue == null) {
            0.75f
        } else {
            val price = getSelectedSubModel()?.price
            val priceValue = price?.let { s -> s.toFloatOrNull() } ?: 1.0f
            offerPriceValue / priceValue
        }
        // Turns the ratio into percent off by rounding. An offer of "29.99" against a price of
        // "39.99" gives 0.74996; times 100 that is 74.996, roundToInt gives 75, and 100 minus 75
        // shows 25.
        percentage.intValue = 100 - (discountRatio * 100).roundToInt()

        // 上报数据
        var bundle = Bundle().apply {
            putString("Label1", "sub_discount_page")
            putString("Label2", "annual_discount")
            putString("Label3", "None")
            putString("Label4", "None")
            putString("Label9", "None")
        }
        EventTracker.logEventWithBundle(context, "View_Purchase_Page", bundle)
    }
    // Layers draw in order: the background image fills the screen, then the video with its badge,
    // then the content column on top, so the text and buttons are never covered by the video.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = DrawableIds.subscribe_card_bg),
            contentScale = ContentScale.FillBounds,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        VideoView(percentage)

        // The insets keep the close button below the status bar and the footer links above the
        // navigation bar.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
        ) {
            // The bar is a fixed 48dp; the inner vertical padding of 8dp on each side leaves 32dp,
            // exactly the size of the close icon.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp, top = 6.dp, end = 12.dp)
                    .height(48.dp)
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.svg_icon_close_white),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            closeSubscribePage(context)
                        },
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StringResources.newcomer_discount),
                color = ThemeColors.textPrimary(),
                fontSize = 32.sp,
                fontWeight = FontWeight.W900,
                fontStyle = FontStyle.Italic, // 添加斜体样式
                textAlign = TextAlign.Center // 确保文本居中
            )


            // 在第二个Text前面添加Spacer
            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(StringResources.just_this_once),
                textAlign = TextAlign.Center, // 确保文本居中
                style = TextStyle(
                    brush = blueToPurpleGradient, // 使用渐变
                    fontSize = 32.sp,
                    fontWeight = FontWeight.W900,
                    fontStyle = FontStyle.Italic
                )
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Takes all remaining height, which pushes the price card, claim button and footer to
            // the bottom of the screen whatever the screen height.
            Spacer(modifier = Modifier.weight(1f))

            // The price card is two overlapping boxes in a 341dp frame. The price panel starts at
            // 112dp and is 228dp wide, so it ends at 340dp. The 116dp percent panel starts at 0
            // and overlaps the price panel by 4dp; because it is drawn second, it covers that
            // seam.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .width(341.dp)
                    .height(92.dp)
            ) {
                Box(
                    modifier = Modifier
                        .padding(start = 112.dp)
                        .width(228.dp)
                        .height(92.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = DrawableIds.discout_bg2),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth()
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .padding(8.dp)
                            .align(Alignment.Center)
                    ) {
                        // Currency and price are joined with toString, so the text comes straight
                        // from the model's strings with no number formatting. The 10sp list price
                        // beside it gets 20dp of top padding so it sits lower than the 22sp offer
                        // price.
                        Text(
                            text = (getSelectedSubModel()?.currency ?: "") + (getSelectedSubModel()?.offerprice ?: ""),
                            style = TextStyle(
                                brush = goldGradient,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.W600 // 确保加粗
                            )
                        )
                        Text(
                            text = (getSelectedSubModel()?.currency ?: "") + (getSelectedSubModel()?.price ?: ""),
                            style = TextStyle(
                                brush = downToUpGradient,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.W400,
                                textDecoration = TextDecoration.LineThrough // 设置删除线
                            ),
                            modifier = Modifier.padding(top = 20.dp)
                        )
                    }
                }

                // Reads percentage.intValue, so this panel changes from 0 to the computed value as
                // soon as the price effect sets it.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .width(116.dp)
                        .height(92.dp)
                ) {
                    Image(
                        painter = painterResource(id = DrawableIds.discount_bg1),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth()
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.align(Alignment.Center)
                    ) {
                        // The trailing space separates the number from the smaller label; a value
                        // of 26 reads as "26% OFF".
                        Text(
                            text = "${percentage.intValue}% ",
                            color = Color.White,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.W700,
                            fontStyle = FontStyle.Italic
                        )
                        Text(
                            text = "OFF",
                            color = Color.White.withAlpha(0.6f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W700,
                            fontStyle = FontStyle.Italic
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(74.dp))

            // The click handler hands the SKU ids, the view model, both dialog states and the
            // selected plan state to startPurchaseFlow, which launches on the page's coroutine
            // scope.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(purpleGradient, RoundedCornerShape(16.dp))
                    .antiShakeClick {
                        // 启动购买流程
                        startPurchaseFlow(
                            coroutineScope,
                            context,
                            annualSubscriptionSkuId,
                            lifetimeSkuId,
                            yearlySkuId,
                            subscriptionSkuId,
                            plansViewModel,
                            progressDialogState,
                            verifyDialogState,
                            subModel
                        )
                    }
            ) {
                Text(
                    text = stringResource(StringResources.claim),
                    color = ThemeColors.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(StringResources.auto_renew_cancel_anytime),
                color = ThemeColors.textSecondary(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Each link is its own clickable Text, so only the labels react to taps and the
            // separators do not.
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(StringResources.terms_of_use),
                    color = ThemeColors.textSecondary(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    modifier = Modifier.clickable { openTermsOfUse(context) }

                )
                Text(
                    text = " | ",
                    color = ThemeColors.textSecondary(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400
                )
                Text(
                    text = stringResource(StringResources.privacy_policy),
                    color = ThemeColors.textSecondary(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    modifier = Modifier.clickable { openPrivacyPolicy(context) }
                )
                Text(
                    text = " | ",
                    color = ThemeColors.textSecondary(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400
                )
                Text(
                    text = stringResource(StringResources.join_group),
                    color = ThemeColors.textSecondary(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400,
                    modifier = Modifier.clickable { joinGroup(context) }
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

        }
    }

}

/**
 * Calls finish() first. That call only asks the activity to close, so the context can still be
 * used for the Sub_Page_Close event logged right after. The labels match the page view event, so
 * closes can be paired with views.
 */
private fun closeSubscribePage(context: Context) {
    context.getActivity()?.finish()
    val bundle = Bundle().apply {
        putString("Label1", "sub_discount_page")
        putString("Label2", "annual_discount")
        putString("Label3", "None")
        putString("Label4", "None")
        putString("Label9", "None")
    }
    EventTracker.logEventWithBundle(context, "Sub_Page_Close", bundle)
}

// 启动购买流程
private fun startPurchaseFlow(
    coroutineScope: CoroutineScope,
    context: Context,
    selectedSkuId: String,
    lifetimeSkuId: String,
    annualSkuId: String,
    quarterlySkuId: String,
    plansViewModel: PayViewModel?,
    showProgressDialog: MutableState<Boolean>,
    isVerifying: MutableState<Boolean>,
    selectedSubModel: MutableState<SubModel?>
) {
    coroutineScope.launch(Dispatchers.Default) {
        purchaseClickCoroutine(context, selectedSkuId, SubscribeSkus.defaultGoods(), annualSkuId, SubscribeSkus.offerSuffix(), plansViewModel, showProgressDialog, isVerifying, selectedSubModel)
    }
}

// 打开使用条款
private fun openTermsOfUse(context: Context) {
    // The title of the opened page comes from the same string resource as the footer label, so the
    // two stay in step when translated.
    val termsTitle = context.getString(StringResources.terms_of_use)
    OpenLinkHelper.openUrl(context, "http://links.example/go?pid=8802&a=tc", termsTitle)
}

// 打开隐私政策
private fun openPrivacyPolicy(context: Context) {
    val policyTitle = context.getString(StringResources.privacy_policy)
    OpenLinkHelper.openUrl(context, "http://links.example/go?pid=8802&a=p", policyTitle)
}

/**
 * Logs the click, then finds a link through two cached MaterialRepository lookups. The first child
 * of the fixed tree entry gives a category id, and in that category's list the entry with the
 * fixed id supplies a JSON config. Nothing is opened when any step finds nothing.
 */
private fun joinGroup(context: Context) {
    var bundle = Bundle().apply {
        putString("Label1", "sub_entrance")
    }
    EventTracker.logEventWithBundle(context, "Join_Group_Click", bundle)
    val cacheData =
        MaterialRepository.getTreeDetail("68d10be355fbb91ab5368721")
    // With no children, the id becomes an empty string and is still passed to getCategory.
    val cacheDetail = cacheData?.children
        ?.let { it.firstOrNull() }
        ?.id ?: ""
    val appData = MaterialRepository.getCategory(cacheDetail)

    // The last matching entry wins
    var materialConfig = ""
    // A null list or no matching entry leaves materialConfig empty. For a matching entry, only the
    // first value of its materialConfig is used.
    val list = appData?.list
    if (list != null) {
        for (i in list) {
            if (i?.id.equals("68d10be455fbb91ab5368859")) {
                materialConfig =
                    i?.publicProperties?.materialConfig?.value?.let { it ->
                        it.firstOrNull()
                    }
                        ?: ""
            }
        }
    }
    // The config must be valid JSON for OpenUrlParm, because Gson's fromJson throws on malformed
    // input. A page opens only when insurl is not blank, and it opens with an empty title.
    if (!materialConfig.isBlank()) {
        val param = Gson().fromJson(materialConfig, OpenUrlParm::class.java)
        if (!param.insurl.isNullOrBlank()) {
            OpenLinkHelper.openUrl(context, param.insurl!!, "")
        }
    }
}

/**
 * Plays a bundled raw video once behind the page content, muted and without controls, and reveals
 * an animated percent badge after the first frame renders. One player is created per composition,
 * started by a DisposableEffect and released when the view leaves composition, so each entry to
 * the page plays the video from the start.
 */
@Composable
fun VideoView(percentage: MutableIntState) {
    val context = LocalContext.current
    // 定义轮播图的URL列表
    val bannerUrls = arrayOf(
        "android.resource://" + context.packageName + "/" + RawIds.discord_animate,
    )

    // 将URL数组转换为列表
    val urlList = listOf(*bannerUrls)
    // Set to true by the first rendered frame and never reset, so the badge stays visible from
    // then on.
    var exoPlayerInited by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Gold gradient for the badge number: the darker tone covers the left half (stops 0 and 0.5)
    // and blends to the lighter tone over the right half.
    val blueToPurpleGradient = Brush.horizontalGradient(
        colorStops = *arrayOf(
            0.0f to Color(0xffad7947),
            0.5f to Color(0xffad7947),
            1.0f to Color(0xffffc894)
        )
    )
    Box {
        var videoSize by remember { mutableStateOf(IntSize.Zero) }
        // remember keeps one ExoPlayer for the life of this composition. The media item is an
        // android.resource URI built from the package name and a raw resource id, so the video is
        // read from the app's own resources.
        val exoPlayerState = remember {
            // 使用Media3的ExoPlayer创建实例
            ExoPlayer.Builder(context).build().apply {
                // 将视频URL添加到播放器
                addMediaItems(urlList.map { url -> MediaItem.fromUri(url) })

                // Both listener callbacks write Compose state: the video size and the first-frame
                // flag.
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(size: VideoSize) {
                        super.onVideoSizeChanged(size)
                        videoSize = IntSize(size.width, size.height)
                    }

                    // The flag is set from a coroutine on the composition's scope; setting it
                    // makes AnimatedVisibility run its enter animation.
                    override fun onRenderedFirstFrame() {
                        super.onRenderedFirstFrame()
                        coroutineScope.launch(Dispatchers.Default) {
                            exoPlayerInited = true
                        }
                    }
                })
            }
        }

        // play() here and prepare() in the AndroidView factory together start playback. release()
        // on dispose frees the player's resources when the page leaves, and after that this
        // instance must not be used again.
        DisposableEffect(Unit) {
            exoPlayerState.play()
            onDispose {
                exoPlayerState.release()
            }
        }

        // XML布局使用AndroidView包装
        AndroidView(
            factory = { c ->
                val binding = LayoutViewExoplayFullCropCenterBinding.inflate(LayoutInflater.from(c))
                binding.playView.player = exoPlayerState
                binding.playView.useController = false
                exoPlayerState.repeatMode = Player.REPEAT_MODE_OFF
                exoPlayerState.volume = 0f
                exoPlayerState.prepare()
                exoPlayerState.playWhenReady = true
                binding.root
            }
        )

        // Discount badge appears once the first video frame is rendered
        AnimatedVisibility(
            visible = exoPlayerInited,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = 150.dp),
            enter = slideInVertically(animationSpec = tween(300)) { it } +
                fadeIn() +
                scaleIn(animationSpec = tween(300), initialScale = 0f),
            exit = slideOutVertically(animationSpec = tween(300)) { it } +
                fadeOut() +
                scaleOut(animationSpec = tween(300), targetScale = 0f)
        ) {
            // The badge is 120dp wide, centred in the video box and lifted by 150dp of bottom
            // padding. On enter it slides up from one full badge height below while it fades in
            // and scales up from 0 over 300ms; on exit it does the reverse.
            Column(modifier = Modifier.width(120.dp)) {
                Row {
                    Text(
                        text = percentage.intValue.toString(),
                        style = TextStyle(
                            brush = blueToPurpleGradient,
                            fontSize = 46.sp,
                            fontWeight = FontWeight.W900,
                            fontStyle = FontStyle.Italic
                        )
                    )
                    Image(
                        painter = painterResource(id = DrawableIds.discord_icon1),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
                Row {
                    // Weights of 1 and 0.5 split the row's free space two to one around the second
                    // icon; with 60dp free, the icon sits 40dp from the left and 20dp from the
                    // right.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(id = DrawableIds.discord_icon2),
                        contentDescription = ""
                    )
                    Spacer(modifier = Modifier.weight(0.5f))
                }
            }
        }
    }
}
