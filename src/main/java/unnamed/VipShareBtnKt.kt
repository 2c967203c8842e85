/*
 * Shows a promotional pill that starts expanded, with a badge image, a caption and a subscribe
 * chip, then shrinks to a single icon at the top end three seconds after it first composes. The
 * visible flag drives AnimatedContent. Both states tag their image with the same shared-element
 * key, so SharedTransitionLayout moves that image between positions instead of swapping it. The
 * caller's myMaxHight state sets how far down the expanded pill sits. Taps in either state go
 * through antiShakeClick to a private helper that passes the context to Analytics.track.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import kotlinx.coroutines.delay

/**
 * myMaxHight is read during composition, so a change to its value recomposes and moves the
 * expanded pill, while the collapsed state ignores it and uses a fixed 34dp top offset. The opt-in
 * covers the experimental shared-transition APIs used below.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun VipShareBtn(myMaxHight: MutableState<Dp>) {
    // Nothing here sets this back to true, so the collapse happens once each time this composable
    // enters composition. If it leaves and returns, remember starts it at true again and the
    // Unit-keyed effect begins a fresh delay.
    var visible by remember { mutableStateOf(true) }
    // Read here because LocalContext can only be read during composition, not inside the click
    // lambdas that use it.
    val context = LocalContext.current
    // Collapse the full button into the small icon after three seconds
    LaunchedEffect(key1 = Unit, block = {
        delay(3000)
        visible = false
    })
    // Provides the scope that sharedElement and rememberSharedContentState need; without it the
    // image key could not link the two states.
    SharedTransitionLayout {
        // Keyed on the boolean: true draws the expanded pill and false the collapsed icon. The
        // default content transition fades between them while the shared image is animated
        // separately.
        AnimatedContent(
            visible,
            label = "basic_transition"
        ) { targetState ->
            if (!targetState) {
                // Collapsed state: a full-width 48dp strip 34dp below the top, with the icon
                // pinned to its end edge 10dp in from the side.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 34.dp)
                        .height(48.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Shares the key "img" with the expanded badge image, so on collapse the badge
                    // travels into this spot. The two keys must stay equal, or the images would
                    // only fade.
                    Image(
                        painterResource(DrawableRes.remove_vip_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(end = 10.dp)
                            .align(alignment = Alignment.CenterEnd)
                            .sharedElement(
                                rememberSharedContentState(key = "img"),
                                animatedVisibilityScope = this@AnimatedContent
                            )
                            .antiShakeClick {
                                launchVipPurchase(context)
                            }
                    )
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Padding comes before height and background, so the gradient fills only the
                    // 32dp pill and not the offset above it. For example, a myMaxHight of 100dp
                    // puts the pill's top 124dp below the top of this box.
                    Row(
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                            .padding(
                                start = 10.dp,
                                top = myMaxHight.value + 24.dp,
                                end = 10.dp,
                                bottom = 0.dp
                            )
                            .antiShakeClick {
                                launchVipPurchaseAction(context)
                            }
                            .height(32.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFFFFD98E),
                                        Color(0xFFFFF8D8),
                                    )
                                ),
                                shape = RoundedCornerShape(24.dp)
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Source side of the shared image, 2dp in from the pill's start edge.
                        Image(
                            painterResource(DrawableRes.vip_dialog_btn),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .sharedElement(
                                    rememberSharedContentState(key = "img"),
                                    animatedVisibilityScope = this@AnimatedContent
                                )
                        )
                        Text(
                            stringResource(StringRes.unlock_longer_durations),
                            modifier = Modifier.padding(start = 4.dp),
                            color = Color(0xFF401A06),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700,
                            style = VenAppTheme.defaultTextStyle
                        )
                        // The 10dp start padding comes before background and border, so it stays a
                        // transparent gap. The border is drawn after the background on the same
                        // rounded shape, so the white 2dp outline lies over the edge of the purple
                        // gradient.
                        Box(
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .wrapContentSize()
                                .background(
                                    brush = Brush.horizontalGradient(
                                        listOf(
                                            Color(0xFF9B64FF),
                                            Color(0xFF712FE7),
                                        )
                                    ),
                                    shape = RoundedCornerShape(24.dp)
                                )
                                .border(
                                    width = 2.dp,
                                    color = Color.White,
                                    shape = RoundedCornerShape(24.dp)
                                )
                        ) {
                            Text(
                                stringResource(StringRes.subscribe),
                                modifier = Modifier
                                    .padding(horizontal = 12.dp, vertical = 6.dp)
                                    .wrapContentSize(),
                                color = Color.White,
                                fontSize = 12.sp,
                                style = VenAppTheme.defaultTextStyle
                            )
                        }
                    }
                }
            }
        }
    }
}

// 埋点
private fun launchVipPurchaseAction(context: Context) {
    // Called from the expanded pill, and sends only constants with the context: source, entry,
    // function type, sub-function and reason are the same on every tap.
    Analytics.track(
        context,
        AnalyticsEvent.Source.REMOVE_WATER_MARKER,
        AnalyticsEvent.Entry.remove_water_mark_btn,
        function = AnalyticsEvent.Type.FUNCTION,
        name = SubFunction.VideoRemoval,
        reason = AnalyticsEvent.Reason.AI_REMOVE_5_MIN_LIMIT
    )
}

// 埋点
private fun launchVipPurchase(context: Context) {
    // Called from the collapsed icon, with the same constant arguments as the expanded pill's
    // helper, so the call itself carries no sign of which state was tapped.
    Analytics.track(
        context,
        AnalyticsEvent.Source.REMOVE_WATER_MARKER,
        AnalyticsEvent.Entry.remove_water_mark_btn,
        function = AnalyticsEvent.Type.FUNCTION,
        name = SubFunction.VideoRemoval,
        reason = AnalyticsEvent.Reason.AI_REMOVE_5_MIN_LIMIT
    )
}
