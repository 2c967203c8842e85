/*
 * Shows a bottom sheet of photo guidelines for the AI human feature and opens the media picker
 * from it. AiHumanTipsDialog owns a remembered Boolean state and returns it, so the caller sets it
 * to true to show the sheet. The sheet's dismiss, the close icon and the select button all set the
 * same state back to false. TipsView lays out the guideline text, example images in a correct
 * group and an error group, and a button. The button checks permission and then starts
 * MediaPickerActivity, whose result goes to the caller's resultLauncher. The caller must invoke
 * AiHumanTipsDialog during every composition and keep using the state it returns.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiHumanTipsDialog(
    resultLauncher: ActivityResultLauncher<Intent>, isAiTemple: Boolean, isMultiSelect: Boolean
): MutableState<Boolean> {
    // skipPartiallyExpanded makes the sheet open straight to full height. confirmValueChange
    // always returns true, so every state change is accepted, including swiping the sheet hidden.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true },
    )
    // remember keeps one state instance across recompositions, so a value the caller writes to the
    // returned object persists and drives the check below.
    val tipsDialog = remember { mutableStateOf(false) }
    // The sheet is only in the composition while the flag is true. Setting it to false removes the
    // sheet, TipsView and TipsView's coroutine scope.
    if (tipsDialog.value) {
        // A scrim tap, back press or swipe calls onDismissRequest, which clears the flag. An empty
        // dragHandle hides the handle. Zero contentWindowInsets let the content reach the bottom
        // edge, so the final Spacer in TipsView adds the navigation bar padding.
        ModalBottomSheet(
            onDismissRequest = { tipsDialog.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = 12.dp, topEnd = 12.dp
            ),
            containerColor = ThemeColors.sheetContainerColor(),
            dragHandle = {},
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
            properties = ModalBottomSheetProperties(),
        ) {
            // Receives the same state object, so TipsView can close the sheet itself.
            TipsView(
                tipsDialog = tipsDialog,
                resultLauncher = resultLauncher,
                isAiTemple = isAiTemple,
                isMultiSelect = isMultiSelect
            )
        }
    }
    // Returns the state object even when the sheet is hidden; writing true to it on a later frame
    // opens the sheet.
    return tipsDialog
}

@Composable
fun TipsView(
    tipsDialog: MutableState<Boolean>,
    resultLauncher: ActivityResultLauncher<Intent>,
    isAiTemple: Boolean,
    isMultiSelect: Boolean,
) {
    // Captured during composition because the onClick lambda below needs a Context to start the
    // picker activity.
    val context = LocalContext.current
    // This scope is cancelled when TipsView leaves the composition, which happens as soon as
    // tipsDialog becomes false.
    val scope = rememberCoroutineScope()
    // Paints its own background with the same 12dp top corners as the sheet shape, so the corners
    // line up over the container color.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Color(0xFF313239),
                RoundedCornerShape(
                    topStart = 12.dp, topEnd = 12.dp
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is centered in the Box and the close icon is pinned to its end, so both share
        // one row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, top = 13.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(StringResources.avatars_photo),
                color = Color.White,
                fontSize = 14.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                modifier = Modifier
                    .align(Alignment.Center)
                    .wrapContentSize()
            )
            Image(
                painter = painterResource(DrawableRes.close_vip_title_btn),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        // Only clears the flag; the sheet disappears on the next recomposition.
                        tipsDialog.value = false
                    }
            )
        }
        // String.format fills the resource string's placeholders in order with 200, 200 and 10.
        // The string must contain three matching integer placeholders, or format throws at
        // composition time.
        Text(
            text = String.format(
                stringResource(StringResources.face_guideline),
                200, 200, 10
            ),
            color = Color.White.withAlpha(0.8f),
            fontSize = 12.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W400),
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, top = 10.dp)
                .fillMaxWidth()
        )
        // Holds two items: the correct examples and the error examples.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, top = 12.dp),
        ) {
            // First block: a check icon with the correct label, then a row of three example
            // images.
            item {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(DrawableRes.tips_correct),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(StringResources.product_center_pop_correct),
                        color = Color.White,
                        fontSize = 12.sp,
                        style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500),
                        modifier = Modifier
                            .wrapContentSize()
                    )
                }

                // Each image has weight(1f), so after the two 6dp spacers the remaining width is
                // split three ways at a fixed height of 80dp.
                Row(
                    modifier = Modifier
                        .padding(top = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(DrawableRes.tips_right_eye),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    Image(
                        painter = painterResource(DrawableRes.tips_left_left),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    Image(
                        painter = painterResource(DrawableRes.tips_clear),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                    )
                }
            }

            // Second block: the error heading 20dp below the first block, with three images laid
            // out the same way.
            item {
                Text(
                    text = stringResource(StringResources.product_center_pop_error),
                    color = Color.White,
                    fontSize = 12.sp,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W500),
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .wrapContentSize()
                )

                Row(
                    modifier = Modifier
                        .padding(top = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(DrawableRes.tips_error1),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    Image(
                        painter = painterResource(DrawableRes.tips_error2),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    Image(
                        painter = painterResource(DrawableRes.tips_error3),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                    )
                }
            }
        }

        // A transparent container and empty contentPadding leave only the centered label visible
        // on the 56dp-high button.
        Button(
            onClick = {
                // Opens the photo picker once the permission check passes, then closes the sheet
                scope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher. The returned Boolean alone decides whether the
                    // picker is started.
                    val hasPermission = PermissionChecker.checkPermission(false, true)
                    if (hasPermission) {
                        // Switches to Main before starting the activity, because the launch needs
                        // the UI thread.
                        withContext(Dispatchers.Main) {
                            // isAiTemple chooses which AiModelTypes value the picker receives.
                            val openModel = if (isAiTemple) AiModelTypes.Ai_Human_Temple else AiModelTypes.Ai_Human_Custom
                            // The list holds only the PHOTO tab's ordinal, so the picker opens
                            // with just that tab.
                            val openTab = listOf(MediaType2.MediaTab.PHOTO.ordinal)
                            // The picker's result goes through resultLauncher to whoever composed
                            // AiHumanTipsDialog. isMultiSelect is passed as the pet-mode flag.
                            MediaPickerActivity.start(
                                context,
                                openModel,
                                openTab,
                                resultLauncher,
                                isMultiSelect,
                            )
                        }
                    }

                    // The sheet closes one second later whether or not permission was granted. If
                    // the sheet is dismissed first, the scope is cancelled and the remaining
                    // steps, including a pending picker launch, do not run.
                    delay(1000)
                    tipsDialog.value = false
                }
            },
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, top = 20.dp)
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
            ),
            contentPadding = PaddingValues(),
        ) {
            Text(
                text = stringResource(StringResources.select_a_file),
                color = Color.White,
                fontSize = 16.sp,
                style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                modifier = Modifier
                    .wrapContentSize()
            )
        }

        // Vertical padding plus navigationBarsPadding keeps the button above the system navigation
        // bar, because the sheet's content insets are set to zero.
        Spacer(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .navigationBarsPadding()
        )
    }
}

/** The sheet under the name the template cards and the template preview call it by. */
@Composable
fun tipsDialogState(resultLauncher: ActivityResultLauncher<Intent>, canDrawOverlay: Boolean, isMultiSelect: Boolean) =
    AiHumanTipsDialog(resultLauncher, true, isMultiSelect)
