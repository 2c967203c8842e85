/*
 * Builds the video edit screen: a 48 dp top bar with a back button on the left and a coin balance
 * pill on the right, above a full-size VideoEditView. On first composition it logs a Cut_Page
 * event, labelled with the enhance type read from LocalModelUiState. The back button closes the
 * hosting activity through closeActivity, which finishes it only when getActivity returns one.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.videoenhance.view.VideoEditView

@Composable
fun VeEditPage() {
    val modelUiState = LocalModelUiState.current
    val context = LocalContext.current
    // The balance is read from DataHelper once per entry into composition, and nothing here writes
    // to it, so the pill keeps that value until this composable leaves and re-enters composition.
    val user =  remember { mutableStateOf(DataHelper.getUserSubData()) }

    // 进入编辑页处理统计事件
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the event is sent once per entry into composition, not on every
        // recomposition.
        EventTracker.logEventWithBundle(context, "Cut_Page",
            Bundle().apply {
                putString(
                    "Label1",
                    EventTracker.getEnhanceTypeName(modelUiState.modelType)
                )
            }
        )
    }

    // statusBarsPadding keeps the top bar below the system status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Anchored to the bar's start edge; tapping it finishes the hosting activity through
            // closeActivity.
            Image(
                painter = painterResource(id = DrawableIds.back_icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterStart)
                    .width(32.dp)
                    .height(32.dp)
                    .antiShakeClick { context.closeActivity() },
            )

            // The background comes after the padding in the modifier chain, so the 12 dp end gap
            // stays outside the rounded gradient shape.
            Row(
                modifier = Modifier
                    .padding(end = 12.dp)
                    .align(Alignment.CenterEnd)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0x1AFFE0C2),
                                Color(0x33FFCC99)
                            )
                        ), shape = RoundedCornerShape(23.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.icon_gold),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 7.dp,
                            bottom = 7.dp,
                            end = 4.dp
                        )
                        .size(18.dp)
                )
                // When the subscription data is null, the safe call yields null, and the string
                // template renders it as the text null.
                Text(
                    "${user.value?.coins}",
                    modifier = Modifier
                        .padding(end = 16.dp),
                    color = Color(0xFFFFD2A7),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                )
            }
        }

        // Fills the height left below the 48 dp bar, because the Column measures its children in
        // order.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            VideoEditView()
        }
    }
}

/**
 * Does nothing when getActivity returns null, so a call from a context with no activity is
 * ignored.
 */
fun Context.closeActivity() {
    val activity = this.getActivity()
    activity?.finish()
}
