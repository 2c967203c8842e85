/*
 * Builds a modal progress dialog whose visibility is a remembered Boolean state, which is returned
 * to the caller to toggle. Setting it true shows the dialog and starts an effect that ticks a
 * remembered percentage toward 99. Setting it false, directly or through dismiss, hides the
 * dialog, sets the count to 100 and resets it to 0 after three seconds. Back press and outside
 * taps are disabled, so only that state closes it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.random.Random

/**
 * Must be called during composition. Because of remember, the returned state is the same object
 * across recompositions, so callers can keep it and write true or false to it later.
 */
@Composable
fun cloneProgressDialog(): MutableState<Boolean> {
    // 独立的展示状态
    val show: MutableState<Boolean> = remember {
        mutableStateOf(false)
    }
    // Percentage shown in the cloning text. While the dialog is shown it never exceeds 99; it
    // reaches 100 only after hiding.
    val progress: MutableIntState = remember { mutableIntStateOf(0) }
    // Running from Offset.Zero to Offset.Infinite stretches the gradient from the top-left to the
    // bottom-right corner of whatever area it fills.
    val brush = Brush.linearGradient(
        colors = listOf(ThemeColors.gradientStart(), ThemeColors.gradientEnd()),
        start = Offset.Zero,
        end = Offset.Infinite
    )

    // 进度动画任务
    LaunchedEffect(show.value) {
        // Keyed on show.value, so each toggle cancels the previous run and starts this block
        // again. Hiding after any progress sets 100, waits three seconds and then resets to 0 so
        // the next opening starts fresh. Hiding while still at 0 does nothing.
        if (!show.value && progress.intValue != 0)
        {
            progress.intValue = 100
            delay(3000)
            progress.intValue = 0
        } else if (show.value)
        {
            if (progress.intValue > 99) progress.intValue = 0
            // Adds 1 every 100 to 199 ms, since nextLong excludes its upper bound. Going from 0 to
            // 99 therefore takes roughly 10 to 20 seconds, and the count then holds at 99 until
            // the state is cleared.
            while (progress.intValue < 99 && show.value)
            {
                progress.intValue = min(99,progress.intValue+1)
                delay(Random.nextLong(100, 200))
            }
            if (show.value)
            {
                progress.intValue = 99
            }
        }
    }

    if (show.value) {
        Dialog(
            onDismissRequest = { show.dismiss() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // 弹窗内容
            Card(
                modifier = Modifier
                    .width(320.dp)
                    .wrapContentHeight(),
                colors = CardColors(
                    containerColor = ThemeColors.cardBackground(),
                    contentColor = ThemeColors.cardContent(),
                    disabledContainerColor = ThemeColors.cardBackground(),
                    disabledContentColor = ThemeColors.cardContent(),
                ),
            ) {
                // Paints the gradient in a 12 dp rounded rectangle on top of the card's container
                // colour.
                Box(modifier = Modifier.background(brush, RoundedCornerShape(12.dp))) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(320.dp)
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // 进度指示器
                    Spacer(modifier = Modifier.height(30.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = ThemeColors.primary(),
                        strokeWidth = 4.dp,
                        trackColor = ThemeColors.progressTrack(),
                        strokeCap = StrokeCap.Round
                    )

                    // The next text formats the current percentage into avatars_atcloning, so it
                    // recomposes on every tick.
                    Spacer(modifier = Modifier.height(24.dp))

                    // 克隆中文案
                    Text(
                        text = stringResource(R.string.avatars_atcloning, progress.intValue),
                        color = ThemeColors.primary(),
                        fontSize = 16.sp,
                        style = AppTypography.defaultTextStyle
                            .copy(
                                fontWeight = FontWeight.W600,
                            ),
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // 等待文案
                    Text(
                        text = stringResource(R.string.avatars_wait),
                        color = ThemeColors.secondaryText(),
                        fontSize = 16.sp,
                        style = AppTypography.defaultTextStyle
                            .copy(
                                fontWeight = FontWeight.W400,
                            ),
                    )

                    Spacer(modifier = Modifier.height(24.dp))
                }
                }
            }
        }
    }

    return show
}

/**
 * On the dialog's returned state, clearing it hides the dialog and runs the reset branch of its
 * effect.
 */
fun MutableState<Boolean>.dismiss() {
    this.value = false
}
