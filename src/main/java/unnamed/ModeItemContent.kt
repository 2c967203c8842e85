/*
 * Draws one selectable mode tile in a lazy list and stores a tap as the new selected mode. All
 * tiles read and write the same MutableIntState, so a tap on one tile changes which tile is
 * highlighted when the list recomposes. Index 0, index 1 and any other index map to three modes,
 * shown both as a fixed badge text and as a string resource below the square.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * The state is passed in rather than owned, so the caller sets the initial selection and can read
 * the choice elsewhere.
 */
class ModeItemContent(
    private val selectedMode: MutableIntState
) {
    private fun setSelectedMode(state: MutableIntState, value: Int) {
        state.intValue = value
    }



    @Composable
    fun LazyItemScope.renderModeItem(index: Int) {
        Column(
            modifier = Modifier
                .width(80.dp)
                .antiShakeClick { setSelectedMode(selectedMode, index) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(65.dp)
                        .align(Alignment.TopCenter)
                        .background(
                            color = if (selectedMode.intValue == index) {
                                Color.White
                            } else {
                                Color(0xFF2D2D2D)
                            },
                            shape = RoundedCornerShape(24.dp)
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = when (index) {
                            0 -> "Soft"
                            1 ->"Sharpen"
                            else -> {"Nature"}
                        },
                        modifier = Modifier
                            .wrapContentSize()
                            .background(
                                color = if (selectedMode.intValue == index) {
                                    Color(0xFF19191B)
                                } else {
                                    Color.White.withAlpha(0.5f)
                                }, shape = RoundedCornerShape(4.dp)
                            )
                            .padding(2.dp)
                            .align(Alignment.Center),
                        color = if (selectedMode.intValue == index) {
                            Color.White
                        } else {
                            Color(0xFF2D2D2D)
                        },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W700,
                        style = VenAppTheme.defaultTextStyle,
                    )
                }
            }

            // Uses the same index mapping as the badge text above, so the two when blocks must
            // stay in step when a mode is added.
            val name = when(index){
                0 -> StringResources.soft
                1 -> StringResources.sharpen
                else -> StringResources.nature
            }
            Text(
                text = stringResource(name),
                modifier = Modifier.padding(8.dp),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle
            )
        }
    }
}
