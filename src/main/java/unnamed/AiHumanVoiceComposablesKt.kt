/*
 * Provides the Compose pieces for voice and avatar list screens: two empty-state placeholders and
 * a tab indicator that follows a pager. EmptyStateView and MyVoiceEmptyView each center a
 * fixed-width column of image, spacing and theme-styled text inside a box that fills the parent.
 * MyVoiceEmptyView's gradient button leads to openVoiceCloneSelect, which starts the
 * clone-selection activity. PagerTabIndicator reads the pager's current page and swipe fraction,
 * then draws a short rounded bar along the bottom edge of its canvas.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.debounceClick
import com.obvinix.ven.ui.aihuman.VoiceCloneSelectActivity
import kotlin.math.abs

/**
 * The caller's modifier sizes only the inner 264dp column; the outer box always fills the
 * available space, so the column stays centered in it.
 */
@Composable
fun EmptyStateView(modifier: Modifier = Modifier) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = modifier
                .width(264.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(R.drawable.empty_point_img), contentDescription = "emptyPoint")
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.more_content_is),
                modifier = Modifier.fillMaxWidth(),
                color = color.textTertiary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)
            )
        }
    }
}


/**
 * Needs the composition's Context so the button can launch the clone-selection screen.
 */
@Composable
fun MyVoiceEmptyView() {
    val context = LocalContext.current
    // The screen height in dp sets the upward shift below, for example 800dp gives an 80dp lift.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val purpleGradient = Brush.horizontalGradient(listOf(color.gradientStart, color.gradientEnd))
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.width(240.dp).wrapContentHeight()
                .align(Alignment.Center)
                // lift the content by a tenth of the screen height
                .offset(y = -screenHeight * 0.1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Image(painter = painterResource(id = R.drawable.svg_icon_voice_empty), contentDescription = null)
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.avatars_cloning), fontSize = 16.sp, textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                color = color.textPrimary,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.avatars_cloning10), fontSize = 12.sp, textAlign = TextAlign.Center,
                color = color.textSecondary, style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Normal)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Tapping this 56dp gradient box calls openVoiceCloneSelect with the captured context.
            Box(
                modifier = Modifier
                    .debounceClick {
                        openVoiceCloneSelect(context)
                    }
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(purpleGradient, shape = RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.avatars_createvoice),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    color = color.textPrimary,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}

/**
 * Kept outside the composables so any caller with a Context can open the clone-selection screen.
 */
fun openVoiceCloneSelect(context: Context) {
    VoiceCloneSelectActivity.start(context)
}

/**
 * Draws over the whole tab row and paints only a bar of indicatorHeight at its bottom, so it
 * belongs in the tab row's indicator slot.
 */
@Composable
fun PagerTabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    selectedFraction: Float = 0.3f,
    indicatorHeight: Dp = 2.dp,
) {
    // Page and swipe fraction are read from the pager state on each composition, so the bar
    // follows the swipe.
    val currentPage by rememberUpdatedState(pagerState.currentPage)
    val pageOffset by rememberUpdatedState(pagerState.currentPageOffsetFraction)
    // tabPositions must have an entry for the current page, or this index throws.
    val currentTabPosition = tabPositions[currentPage]
    // getOrNull yields null at either end of the list, and the bar then stays on the current tab.
    val previousTabPosition = tabPositions.getOrNull(currentPage - 1)
    val nextTabPosition = tabPositions.getOrNull(currentPage + 1)

    Canvas(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Bar width is a fraction of the current tab's width, for example 100dp times 0.3 gives
        // 30dp.
        val width = currentTabPosition.width.toPx() * selectedFraction
        // slide the indicator towards the neighbouring tab while the pager is being swiped
        val left = if (pageOffset > 0f && nextTabPosition != null) {
            // A positive fraction moves toward the next tab, for example current left 0dp, next
            // left 100dp and offset 0.5 give 50dp.
            lerp(currentTabPosition.left, nextTabPosition.left, pageOffset).toPx()
        } else if (pageOffset < 0f && previousTabPosition != null) {
            // A negative fraction moves toward the previous tab, so it is negated to get a 0 to 1
            // blend.
            lerp(currentTabPosition.left, previousTabPosition.left, -pageOffset).toPx()
        } else {
            currentTabPosition.left.toPx()
        }
        val height = size.height

        // Centers the bar in the tab: 100dp wide at 0.3 leaves 70dp, so the bar starts 35dp after
        // left.
        val xOffset = left + (currentTabPosition.width.toPx() * (1 - selectedFraction)) / 2
        // The bar sits flush with the canvas bottom, its top one indicatorHeight above it.
        val topY = height - indicatorHeight.toPx()
        // Mid-swipe the bar grows by the fraction of its own width, for example 30dp at offset 0.5
        // is drawn 45dp wide and extends rightward from xOffset.
        drawRoundRect(
            color = color.textPrimary, // 使用你的theme颜色
            topLeft = Offset(xOffset, topY),
            size = Size(width + (abs(pageOffset) * width), indicatorHeight.toPx()),
            cornerRadius = CornerRadius(50f)

        )
    }
}

/** The theme colours these voice composables read as color.*. */
private object VoicePalette {
    val textPrimary get() = ThemeColors.textPrimary
    val textSecondary get() = ThemeColors.textSecondary
    val textTertiary get() = ThemeColors.textTertiary()
    val gradientStart get() = ThemeColors.gradientStart
    val gradientEnd get() = ThemeColors.gradientEnd
}

private val color get() = VoicePalette
