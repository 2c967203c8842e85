/*
 * Builds a two-slot image picker row, where each slot either invites the user to add an image or
 * shows the chosen one with replace and delete controls. All three composables read the same
 * ImageToVideoViewModel from LocalSwitchStyle. The slots render only from its firstText and
 * lastText values, so any write to them (a processed pick, a delete or a swap) redraws the
 * matching slot. Picking passes a login check, then a permission coroutine that is given an
 * activity-result launcher. An OK result is handed to a processing coroutine on
 * Dispatchers.Default, and a centred swap icon over both slots exchanges the two
 * values.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.AsyncImage
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import coil.transition.CrossfadeTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lays out two equal slots side by side under a shared swap icon; it keeps no state of its own and
 * draws only from the view model.
 */
@Composable
fun TemDoubleInputImageView() {
    // This is the view model that swapTexts takes, so the swap icon edits the same state that both
    // slot composables observe.
    val viewModel = LocalSwitchStyle.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(164.dp)
            .padding(start = 12.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Both slot boxes have weight 1f, so they split the width left after the 12dp spacer
        // evenly; a 360dp-wide parent loses 24dp to side padding and 12dp to the spacer, leaving
        // 162dp per slot.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                TemFirstInputImageView()
            }
            Spacer(modifier = Modifier.width(12.dp))
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                TemLastInputImageView()
            }
        }
        // Declared after the Row inside the Box, so it is drawn above both slots at the centre and
        // receives taps at that spot before them.
        Image(
            painter = painterResource(DrawableRes.svg_swtichimage_icon),
            contentDescription = "",
            modifier = Modifier
                .antiShakeClick(onClick = { swapTexts(viewModel) })
                .align(Alignment.Center)
        )
    }
}


// Swaps the first and the last selected image.
fun swapTexts(viewModel: ImageToVideoViewModel) {
    // Both values are read before either is written; if firstText were overwritten first, reading
    // it back would copy one value into both slots. With first "a" and last "b", the result is
    // first "b" and last "a"; two empty slots stay empty.
    val first = viewModel.firstText.value
    val second = viewModel.lastText.value

    viewModel.firstText.value = second
    viewModel.lastText.value = first
}

/**
 * First slot: shows an add prompt while firstText is empty, and otherwise a preview of that value
 * with replace and delete controls.
 */
@Composable
fun TemFirstInputImageView() {
    val viewModel = LocalSwitchStyle.current
    val context = LocalContext.current
    // Coroutines from this scope are cancelled when the slot leaves the composition, and that
    // includes result processing still in progress.
    val scope = rememberCoroutineScope()
    val coil = rememberLoadingDialog()
    // Each slot registers its own launcher, so a result always comes back to this slot's callback.
    // Any result code other than RESULT_OK, such as a cancelled pick, is dropped here and nothing
    // further runs. An OK result goes with the preview state, the view model and the context to
    // ProcessPickedImageCoroutine.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            scope.launch(Dispatchers.Default) { ProcessPickedImageCoroutine(result, coil, viewModel, context) }
        }
    Box(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(164.dp)
            .background(
                Color(4280558631),
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on firstText, so each change of the stored value animates between the placeholder
        // and the preview; the empty string is the cleared state that the delete button writes.
        AnimatedContent(
            targetState = viewModel.firstText.value,
            modifier = Modifier
                .fillMaxSize()
                .antiShakeClick(onClick = {}),
            contentAlignment = Alignment.Center,
            label = ""
        ) {
            if (it == "") {
                // The whole placeholder is the tap target for adding an image; signed-out users
                // get the login dialog instead of the picking flow.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .antiShakeClick(onClick = {
                            if (DataHelper.user == null) {
                                // The cast requires the hosting context to be a FragmentActivity;
                                // any other context makes this tap throw ClassCastException.
                                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                            } else {
                                // The launcher is passed along, so anything the permission
                                // coroutine starts through it reports back to the result callback
                                // registered above.
                                scope.launch(Dispatchers.Default) { PermissionCheckCoroutine(context, launcher) }
                            }
                        }),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(DrawableRes.image_to_video_icon),
                            contentDescription = ""
                        )
                        Text(
                            text = stringResource(StringResources.image_1),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            color = Color.White.withAlpha(0.3f),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The request is rebuilt from the stored string each time this branch
                    // recomposes, with a crossfade as its transition.
                    val painter = ImageRequestBuilder(context)
                        .data(it)
                        .transitionFactory(CrossfadeTransition.Factory()).build()
                    // Tapping the preview sets isPicked and sets isVisible to true; the last slot
                    // sets isVisible to false, so that flag records which slot's preview was
                    // tapped.
                    AsyncImage(
                        model = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick(onClick = {
                                viewModel.isPicked.value = true
                                viewModel.isVisible.value = true
                            })
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight
                    )
                    // Strip pinned to the bottom edge over the preview, split into two equal tap
                    // areas around a thin divider.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(Color.Black.withAlpha(0.6f))
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Replace uses the same login check as the placeholder but goes through
                        // RetryPermissionCheckCoroutine; this button does not clear firstText
                        // itself, so the current preview stays on screen meanwhile.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick(onClick = {
                                    if (DataHelper.user == null) {
                                        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                                    } else {
                                        scope.launch(Dispatchers.Default) { RetryPermissionCheckCoroutine(context, launcher) }
                                    }
                                }),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(DrawableRes.svg_swtich_btn),
                                contentDescription = ""
                            )
                        }
                        // Padding comes before background, so the 1dp line is painted inset 6dp
                        // from the top and bottom of the 24dp strip, leaving it 12dp tall.
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .padding(vertical = 6.dp)
                                .fillMaxHeight()
                                .background(
                                    Color.White.withAlpha(0.2f),
                                    RoundedCornerShape(2.dp)
                                ),
                        )
                        // Writing the empty string makes AnimatedContent switch this slot back to
                        // the placeholder; lastText is not touched.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick(onClick = {
                                    viewModel.firstText.value = ""
                                }),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(DrawableRes.svg_delete_btn),
                                contentDescription = ""
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Second slot with the same layout and flow as the first, bound to lastText, labelled with image_2
 * and using the Fallback coroutines for permission and result handling.
 */
@Composable
fun TemLastInputImageView() {
    val viewModel = LocalSwitchStyle.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val coil = rememberLoadingDialog()
    // Separate from the first slot's launcher, so an OK result here only reaches
    // ProcessPickedImageFallbackCoroutine; results other than RESULT_OK are dropped in the same
    // way.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            scope.launch(Dispatchers.Default) { ProcessPickedImageFallbackCoroutine(result, coil, viewModel, context) }
        }
    Box(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(164.dp)
            .background(Color(4280558631), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on lastText, so a swap from the centre icon animates both slots at once.
        AnimatedContent(
            targetState = viewModel.lastText.value,
            modifier = Modifier
                .fillMaxSize()
                .antiShakeClick(onClick = {}),
            contentAlignment = Alignment.Center,
            label = ""
        ) {
            // An empty lastText shows the add prompt; any other value is loaded as an image.
            if (it == "") {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .antiShakeClick(onClick = {
                            if (DataHelper.user == null) {
                                // The same FragmentActivity cast as in the first slot applies
                                // here.
                                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                            } else {
                                // Hands this slot's launcher to PermissionFallbackCoroutine, so
                                // any activity it starts reports back to the callback above.
                                scope.launch(Dispatchers.Default) { PermissionFallbackCoroutine(context, launcher) }
                            }
                        }),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(DrawableRes.image_to_video_icon),
                            contentDescription = ""
                        )
                        Text(
                            text = stringResource(StringResources.image_2),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            color = Color.White.withAlpha(0.3f),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    val painter = ImageRequestBuilder(context)
                        .data(it)
                        .transitionFactory(CrossfadeTransition.Factory()).build()
                    // Unlike the first slot, a tap here sets isVisible to false while still
                    // setting isPicked to true.
                    AsyncImage(
                        model = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick(onClick = {
                                viewModel.isPicked.value = true
                                viewModel.isVisible.value = false
                            })
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(Color.Black.withAlpha(0.6f))
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Replace for the last slot goes through RetryPermissionFallbackCoroutine
                        // after the login check and leaves lastText as it is until a new result is
                        // processed.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick(onClick = {
                                    if (DataHelper.user == null) {
                                        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                                    } else {
                                        scope.launch(Dispatchers.Default) { RetryPermissionFallbackCoroutine(context, launcher) }
                                    }
                                }),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(DrawableRes.svg_swtich_btn),
                                contentDescription = ""
                            )
                        }
                        // Inset divider between the replace and delete areas, sized the same way
                        // as in the first slot.
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .padding(vertical = 6.dp)
                                .fillMaxHeight()
                                .background(
                                    Color.White.withAlpha(0.2f),
                                    RoundedCornerShape(2.dp)
                                ),
                        )
                        // Clearing lastText returns only this slot to its placeholder; the first
                        // slot keeps its image.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick(onClick = { viewModel.lastText.value = "" }),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(DrawableRes.svg_delete_btn),
                                contentDescription = ""
                            )
                        }
                    }
                }
            }
        }
    }
}
