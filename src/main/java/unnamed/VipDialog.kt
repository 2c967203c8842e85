/*
 * Shows an upsell bottom sheet whose visibility lives in a single MutableState<Boolean> created by
 * rememberVipSheet, and callers open it by setting that state's value to true. While the value is
 * true, ModalBottomSheet hosts VipDialogContent, which gets the same state object. The close
 * image, the action button and the sheet's own dismiss request all end the sheet the same way, by
 * setting the value back to false. Only the button also sends an analytics event, whose
 * sub-function is derived from datafrome.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * Draws a rounded gradient card with a title row, a close image and a description line above one
 * full-width button. tipsDialog is the same state that keeps the surrounding sheet composed, so
 * writing false to it removes this content too.
 */
@Composable
fun VipDialogContent(datafrome: AiModelTypes, tipsDialog: MutableState<Boolean>) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(
                brush = Brush.horizontalGradient(listOf(Color(0xFF321860), Color(0xFF4C3813))),
                shape = RoundedCornerShape(20.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.padding(start = 14.dp),
                    text = stringResource(StringResources.app_name),
                    color = Color(0xFFFFFFFF),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W700,
                )
                // The close image only clears the shared state and sends no analytics event,
                // unlike the button below.
                Image(
                    painter = painterResource(DrawableRes.close_vip_title_btn),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.TopEnd)
                        .antiShakeClick {
                            tipsDialog.hideTipsDialog()
                        }
                )
            }

            Text(
                text = stringResource(StringResources.videos_over_2k),
                modifier = Modifier
                    .padding(horizontal = 26.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                color = Color(0xFFFFFFFF),
            )
            // The container is transparent and the content padding is empty, so the button's
            // visible look across its 56 dp height comes from Defaults.buttonContent rather than a
            // Material fill.
            Button(
                onClick = {
                    context.onVipVideoClick(datafrome, tipsDialog)
                },
                modifier = Modifier
                    .padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                shape = RoundedCornerShape(16.dp),
                contentPadding = PaddingValues(),
            ) {
                Defaults.buttonContent()
            }
        }
    }
}


/**
 * Setting the value to false makes the if check in rememberVipSheet skip ModalBottomSheet on the
 * next recomposition, which closes the sheet.
 */
private fun MutableState<Boolean>.hideTipsDialog() {
    value = false
}

/**
 * The receiver is the LocalContext captured when the content was composed. The event is tracked
 * before the state is cleared, so if trackEvent throws, the sheet stays open.
 */
private fun Context.onVipVideoClick(
    datafrome: AiModelTypes,
    tipsDialog: MutableState<Boolean>
) {
    AnalyticsTracker.trackEvent(
        context = this,
        category = AnalyticsEvent.Category.K2_VE,
        type = AnalyticsEvent.Type.FUNCTION,
        subFunction = toSubFunction(datafrome),
        source = AnalyticsEvent.Source.VIDEO,
        action = AnalyticsEvent.Action.K2_VIDEO_INTERCEPT
    )
    tipsDialog.value = false
}

/**
 * Returns a state that starts at false, so nothing is shown until the caller writes true. The
 * state is remembered, so the same instance survives recompositions of the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberVipSheet(datafrome: AiModelTypes): MutableState<Boolean> {
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true, // 使弹出面板被设定为展开的状态，这样可以让弹出面板直接展开到其最大高度。
        confirmValueChange = {
            return@rememberModalBottomSheetState true
        }
    )
    val showTips = remember {
        mutableStateOf(false)
    }
    // The sheet exists only while the value is true. Setting it to false removes it from
    // composition outright, because sheetState.hide() is never called here.
    if (showTips.value)
        // The empty dragHandle and the zero window insets let VipDialogContent reach the sheet
        // edges with no handle area.
        ModalBottomSheet(
            onDismissRequest = {
                showTips.dismissSheet()
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = ThemeColors.sheetBackground(),
            dragHandle = {},
            contentWindowInsets = {
                WindowInsets(0, 0, 0, 0)
            },
            properties = ModalBottomSheetProperties(),
            content = {
                VipDialogContent(datafrome, showTips)
            }
        )
    // This is the same object passed to VipDialogContent, so the caller and the sheet read and
    // write one shared flag.
    return showTips
}


/**
 * Runs from onDismissRequest, for example on an outside tap or a back press, and clears the same
 * flag that the close image and the button clear.
 */
private fun MutableState<Boolean>.dismissSheet() {
    value = false
}
