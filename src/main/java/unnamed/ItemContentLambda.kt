/*
 * Draws one tile of a three-option quality picker inside a lazy list, and exposes it through an
 * untyped four-argument invoke that takes the item scope, index, Composer and change flags.
 * Indexes 0, 1 and 2 each map to their own enabled flag, short label and string resource. Any
 * other index counts as enabled and reuses the third option's text. Tapping an enabled tile writes
 * its index into the shared MutableIntState. Every tile reads that state to pick its selected
 * colours, so one write restyles the whole row. When isPro is false, a badge sits over each tile's
 * top-end corner.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ItemContentLambda(
    private val enabledHd: Boolean,
    private val enabledFhd: Boolean,
    private val enabledUhd: Boolean,
    private val selectedIndex: androidx.compose.runtime.MutableIntState,
    private val isPro: Boolean
) : FourArgFunction {

    /**
     * Wraps itemContent in a composable lambda so invoke has a function object to cast and call
     * with the extra runtime arguments.
     */
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index -> itemContent(index) }

    /**
     * Writing intValue notifies every tile that read the state, so they all recompose and move the
     * highlight to the new index.
     */
    private fun selectIndex(state: androidx.compose.runtime.MutableIntState, index: Int) {
        state.intValue = index
    }

    private fun Color.withAlpha(alpha: Float): Color {
        return this.copy(alpha = alpha)
    }

    @Composable
    fun LazyItemScope.itemContent(index: Int) {
        // Example: with index 1 and enabledFhd false, alpha becomes 0.5 and the click handler is
        // switked off. An index of 5 is always enabled.
        val enabled = when (index) {
            0 -> enabledHd
            1 -> enabledFhd
            2 -> enabledUhd
            else -> true
        }
        val alpha = if (enabled) 1f else 0.5f
        // A tile counts as selected only when the shared value equals its own index, so a single
        // stored index highlights one tile at most.
        val selected = selectedIndex.intValue == index
        val label = when (index) {
            0 -> "HD"
            1 -> "FHD"
            else -> "UHD"
        }

        // Alpha dims the whole column, badge and caption included. A disabled tile is still drawn
        // but ignores taps.
        Column(
            modifier = Modifier
                .alpha(alpha)
                .clickable(enabled = enabled) { selectIndex(selectedIndex, index) }
                .width(80.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This Box spans the full 80dp width so the badge can pin to its top-end corner while
            // the chip stays centred.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The 6dp top padding drops the chip below the row's top edge, so the top-end
                // badge overlaps the chip's upper corner.
                Box(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(65.dp)
                        .align(Alignment.TopCenter)
                        .background(
                            color = if (selected) Color.White else Color(0xFF2D2D2D),
                            shape = RoundedCornerShape(24.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = label,
                        modifier = Modifier
                            .wrapContentSize()
                            .background(
                                color = if (selected) Color(0xFF19191B) else Color.White.withAlpha(0.5f),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(2.dp)
                            .align(Alignment.Center),
                        color = if (selected) Color.White else Color(0xFF2D2D2D),
                        style = AppTheme.defaultTextStyle,
                        fontWeight = FontWeight.W700,
                        fontSize = 10.sp
                    )
                }

                // Pro users see no badge. For other users, index 2 gets the icon and every other
                // index gets the gradient "free" tag.
                if (!isPro) {
                    if (index == 2) {
                        Image(
                            painter = painterResource(DrawableIds.my_vip_icon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.TopEnd)
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .wrapContentSize()
                                .background(
                                    Brush.horizontalGradient(listOf(Color(0xFF6FFF3F), Color(0xFFFFE24E))),
                                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 8.dp)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(StringResources.free),
                                modifier = Modifier
                                    .padding(horizontal = 4.dp, vertical = 2.dp)
                                    .align(Alignment.Center),
                                color = Color.Black,
                                style = AppTheme.defaultTextStyle,
                                fontWeight = FontWeight.Bold,
                                fontSize = 10.sp,
                                fontStyle = FontStyle.Italic
                            )
                        }
                    }
                }
            }

            // Uses the same fallback as the label: any index other than 0 or 1 shows the third
            // option's text.
            val ultraHd = when (index) {
                0 -> StringResources.hd
                1 -> StringResources.full_hd
                else -> StringResources.ultra_hd
            }

            Text(
                text = stringResource(ultraHd),
                modifier = Modifier.padding(8.dp),
                color = Color.White,
                style = AppTheme.defaultTextStyle,
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The arguments are, in order, the item scope, the item index, the Composer, and the
     * change-flag bits used at runtime.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // 컴파일된 컴포저블 람다는 Composer와 변경 플래그를 추가 인자로 받는다
        @Suppress("UNCHECKED_CAST")
        val compiled = content as (LazyItemScope, Int, Composer, Int) -> Unit
        // Routing p2 and p4 through Number accepts any boxed numeric type. An argument of the
        // wrong type throws ClassCastException before anything is drawn.
        compiled(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        return Unit
    }
}
