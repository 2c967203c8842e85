/*
 * Shows a full-height modal bottom sheet with a title, a formatted limit message, two fixed tip
 * rows and one action button, and hands its caller the Boolean state that controls it. The
 * returned MutableState both shows and reports the sheet: the caller sets it to true to open it,
 * while a dismiss request, the close icon and the button path all set it back to false. TipsView
 * builds the sheet body and fills its list through buildTipsItems. The button starts
 * DismissAfterDelay on a background coroutine, which may open the media picker and then closes the
 * sheet.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageToVideoTipsDialog(resultLauncher: ActivityResultLauncher<Intent>) :
        MutableState<Boolean> {
    // skipPartiallyExpanded makes the sheet open straight to full height, and confirmValueChange
    // returns true, so every state change, including a swipe to hide, is accepted.
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { value ->
            true
        }
    );

    // Kept across recompositions, and this same object is returned to the caller and passed to
    // TipsView, so every open and close path writes one shared flag.
    val isShow = remember { mutableStateOf(false) };

    // Dialog
    if (isShow.value) {
        // The sheet is composed only while the flag is true, so clearing it removes the sheet. The
        // window insets are zero, so the Spacer at the bottom of TipsView supplies the navigation
        // bar padding.
        ModalBottomSheet(
            onDismissRequest = { isShow.value = false },
            sheetState = state,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = ThemeColors.dialogBackground(),
            dragHandle = ImageToVideoTipsComposables.emptyLambda,
            contentWindowInsets = { WindowInsetsProvider.provideInsets() },
            properties = ModalBottomSheetProperties()
        ) {
            TipsView(isShow, resultLauncher)
        }
    }

    // The caller keeps this reference and opens the sheet by setting its value to true.
    return isShow;
}

@Composable
private fun TipsView(
    isShow: MutableState<Boolean>,
    resultLauncher: ActivityResultLauncher<Intent>
) {
    val context = LocalContext.current
    // This scope is tied to TipsView's composition, so a coroutine started from the button is
    // cancelled if the sheet leaves composition before it finishes.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = Color(0xFF313239), shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp
                )
            ), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp, top = 13.dp, end = 12.dp, bottom = 0.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Each child is aligned on its own inside the full-width Box, so the title is centred
            // across the whole width while the icon sits at the end.
            Text(
                text = stringResource(R.string.avatars_photo),
                modifier = Modifier
                    .align(Alignment.Center)
                    .wrapContentSize(),
                color = Color.White,
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
            )

            Image(
                painter = painterResource(id = R.drawable.close_vip_title_btn),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        // Clearing the shared flag removes the sheet at the next recomposition.
                        isShow.value = false;
                    }
            )

        }

        // The three integers fill the resource's format specifiers in order, using the default
        // locale. If the string has more specifiers than these three arguments, String.format
        // throws.
        val msg = String.format(
            stringResource(R.string.sora2_policy_limit),
            200, 200, 10
        );
        Text(
            text = msg,
            modifier = Modifier
                .padding(start = 12.dp, top = 10.dp, end = 12.dp)
                .fillMaxWidth(),
            color = Color(0xFFFFFFFF).copy(alpha = 0.8f),
            fontSize = 12.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400)
        )

        // The rows come from buildTipsItems, which runs with this LazyListScope as its receiver.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp
                )
        ) {
            buildTipsItems(this)
        }

        Button(
            onClick = {
                scope.launch(Dispatchers.Default) {
                    // This runs on Dispatchers.Default. DismissAfterDelay switches to Main only to
                    // start the picker, and clears the flag one second later.
                    DismissAfterDelay(isShow, context, resultLauncher)
                }
            },
            modifier = Modifier
                .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
            ),
            contentPadding = PaddingValues(),
        ) {
            // The container is transparent and contentPadding is empty, so this lambda draws the
            // button's entire look inside the 56dp height.
            ImageToVideoTipsComposables.buttonLambda.invoke(this)
        }

        // This adds 8dp above and below plus the navigation bar height, because the sheet itself
        // applies zero insets.
        Spacer(
            modifier = Modifier
                .padding(
                    start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp
                )
                .navigationBarsPadding()
        )
    }
}

/**
 * This adds exactly two rows, always in this order. Each lambda is invoked with the item's
 * LazyItemScope as its receiver.
 */
private fun buildTipsItems(lazyListScope: LazyListScope) {
    lazyListScope.item {
        ImageToVideoTipsComposables.catItemLambda.invoke(this)
    }
    lazyListScope.item {
        ImageToVideoTipsComposables.portraitItemLambda.invoke(this);
    }
}
