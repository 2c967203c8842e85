/*
 * Builds a pair of image slots side by side, one for a first frame and one for a last frame, that
 * share the firstPrompt and lastPrompt state read from GenerateVideoLocals.current. Each slot
 * shows an add placeholder while its prompt string is empty. Tapping it opens the system image
 * chooser, and the picture of the returned content URI, as a file (utilcode copies it to the cache
 * when it has no path of its own), goes into that slot's prompt as a path once the chooser reports
 * RESULT_OK, as the upload wants. While a prompt holds a path, the slot draws the image with a bottom
 * bar that can replace it or clear it; clearing writes an empty string back, which returns the
 * slot to its placeholder. A swap icon centred over both slots exchanges the two prompt values, so
 * each slot redraws with the other's image.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import coil.request.ImageRequest
import coil.decode.GifDecoder
import com.blankj.utilcode.util.UriUtils

//首尾帧版P
@Composable
fun DoubleInputImageView() {
    // The swap click below captures this value. Both child slots read the same composition local
    // on their own, so all three work on one firstPrompt/lastPrompt pair.
    val generateState = GenerateVideoLocals.current
    // Using a Box rather than just the Row lets the swap icon be drawn on top of both slots. The
    // 164dp height matches the height each slot gives itself.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(164.dp)
            .padding(start = 12.dp, end = 12.dp), contentAlignment = Alignment.TopStart
    ) {
        // Both slot boxes get weight 1f, so they split evenly whatever width is left after the
        // 12dp spacer.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier
                .fillMaxHeight()
                .weight(1f), contentAlignment = Alignment.TopStart) {
                FirstInputImageView()
            }
            Spacer(modifier = Modifier.width(12.dp))
            Box(modifier = Modifier
                .fillMaxHeight()
                .weight(1f), contentAlignment = Alignment.TopStart) {
                LastInputImageView()
            }
        }
        // The icon is declared after the Row inside the Box, so it is drawn above the slots and
        // centred over the gap between them.
        Image(painter = painterResource(DrawableRes.svg_swtichimage_icon),
            contentDescription = "",
            modifier = Modifier
                .antiShakeClick {
                    // Both values are read before either is written. Without the saved copies, the
                    // second write would copy back the value just written. For example, first "A"
                    // and last "" become first "" and last "A": the first slot shows its
                    // placeholder and the last slot shows A.
                    val firstP = generateState.firstPrompt.value
                    val lastP = generateState.lastPrompt.value
                    generateState.firstPrompt.value = lastP
                    generateState.lastPrompt.value = firstP
                }
                .align(Alignment.Center)
        )
    }
}

//首帧
@Composable
fun FirstInputImageView() {
    val generateState = GenerateVideoLocals.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingDialog = rememberLoadingDialog(
    )
    // Any result code other than RESULT_OK, including a cancelled chooser, is ignored and leaves
    // firstPrompt as it was.
    val gLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) scope.launch(Dispatchers.Default) {
            // If the returned Intent or its data URI is null, the coroutine returns early and
            // firstPrompt keeps its old value.
            val imageUrl = it.data?.data?.let { uri -> UriUtils.uri2File(uri)?.path } ?: return@launch
            generateState.firstPrompt.value = imageUrl
        }
    }

    // This local helper closes over scope and gLauncher, so it can only run inside this
    // composable. Both the placeholder and the replace button call it.
    fun picSelector(context: Context) {
        // With no user in DataHelper, the login bottom dialog is shown and no chooser opens. The
        // cast requires the given context to be a FragmentActivity.
        if (DataHelper.user == null) return DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        scope.launch(Dispatchers.Default) {
            try {
                gLauncher.launch(Intent.createChooser(Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                }, context.getString(StringResources.select_picture)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // The padding sits inside the fixed 164dp height, so the visible card is 24dp shorter than the
    // slot.
    Box(modifier = Modifier
        .padding(top = 8.dp, bottom = 16.dp)
        .fillMaxWidth()
        .height(164.dp)
        .background(color = Color(0xFF242427), shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart) {
        val triple = generateState.firstPrompt
        // Keying AnimatedContent on the prompt string animates every change of value. That covers
        // picking, clearing and the swap in the parent, which changes both slots at once.
        AnimatedContent(
            targetState = triple.value, modifier = Modifier
                .fillMaxSize()
                .antiShakeClick {

                }, contentAlignment = Alignment.Center, label = ""
        ) {
            // The empty string is the no-image state. Here the whole card is one click target that
            // opens the picker.
            if (it == "") {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .antiShakeClick {
                        picSelector(context)
                    }, contentAlignment = Alignment.TopStart) {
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
                            text = stringResource(StringResources.add_cover_frame),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            color = Color.White.withAlpha(0.3f),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // FillHeight scales the image to the card height while keeping its aspect
                    // ratio, so its width follows the picture. The clip rounds the drawn image at
                    // 6dp, inside the card's 8dp corners.
                    AsyncImage(
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick {
                                // Tapping the first-frame image sets both firstShowControls and
                                // lastShowControls to true.
                                generateState.firstShowControls.value = true
                                generateState.lastShowControls.value = true
                            }
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        model = ImageRequest.Builder(context)
                            .data(it)
                            .decoderFactory(GifDecoder.Factory())
                            .build(), contentScale = ContentScale.FillHeight, contentDescription = ""
                    )
                    // This 24dp translucent bar is pinned to the bottom edge over the image and
                    // split into two equal halves around a 1dp divider.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(color = Color.Black.withAlpha(0.6f))
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The left half reopens the picker. A successful pick overwrites
                        // firstPrompt, so the image is replaced rather than added.
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                picSelector(context)
                            }, contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(
                                    DrawableRes.svg_swtich_btn
                                ), contentDescription = ""
                            )
                        }
                        // The divider is 1dp wide, inset 6dp at top and bottom, and drawn at 20%
                        // white alpha.
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .padding(vertical = 6.dp)
                                .fillMaxHeight()
                                .background(
                                    color = Color.White.withAlpha(0.2f),
                                    shape = RoundedCornerShape(2.dp)
                                )
                        )
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                // Writing the empty string switches AnimatedContent back to the
                                // placeholder branch. The parent's swap can then move that empty
                                // state to the other slot.
                                generateState.firstPrompt.value = ""
                            }, contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(
                                    DrawableRes.svg_delete_btn
                                ), contentDescription = ""
                            )
                        }
                    }
                }
            }
        }
    }
}

//尾帧
@Composable
fun LastInputImageView() {
    val generateState = GenerateVideoLocals.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loadingDialog = rememberLoadingDialog(
    )
    // This mirrors the first slot's result handling but writes lastPrompt. Non-OK results and a
    // null data URI leave it unchanged.
    val gLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) scope.launch(Dispatchers.Default) {
            val imageUrl = it.data?.data?.let { uri -> UriUtils.uri2File(uri)?.path } ?: return@launch
            generateState.lastPrompt.value = imageUrl
        }
    }

    fun picSelector(context: Context) {
        // The same login check applies as in the first slot: no user means the login dialog shows
        // and no chooser opens.
        if (DataHelper.user == null) return DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        scope.launch(Dispatchers.Default) {
            try {
                gLauncher.launch(Intent.createChooser(Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                }, context.getString(StringResources.select_picture)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    Box(modifier = Modifier
        .padding(top = 8.dp, bottom = 16.dp)
        .fillMaxWidth()
        .height(164.dp)
        .background(color = Color(0xFF242427), shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart) {
        // The animation is keyed on lastPrompt here, so only changes to the last frame, or a swap,
        // animate this slot.
        val triple = generateState.lastPrompt
        AnimatedContent(
            targetState = triple.value, modifier = Modifier
                .fillMaxSize()
                .antiShakeClick {

                }, contentAlignment = Alignment.Center, label = ""
        ) {
            // An empty lastPrompt shows the placeholder, and tapping anywhere on it opens the
            // picker.
            if (it == "") {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .antiShakeClick {
                        picSelector(context)
                    }, contentAlignment = Alignment.TopStart) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(DrawableRes.image_to_video_icon),
                            contentDescription = ""
                        )
                        // The placeholder text uses the add_end_frame_optional string rather than
                        // the cover-frame string used by the first slot.
                        Text(
                            text = stringResource(StringResources.add_end_frame_optional),
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            color = Color.White.withAlpha(0.3f),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    AsyncImage(
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick {
                                // Tapping the last-frame image sets firstShowControls to true and
                                // lastShowControls to false. The first slot sets both to true.
                                generateState.firstShowControls.value = true
                                generateState.lastShowControls.value = false
                            }
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        model = ImageRequest.Builder(context)
                            .data(it)
                            .decoderFactory(GifDecoder.Factory())
                            .build(), contentScale = ContentScale.FillHeight, contentDescription = ""
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(color = Color.Black.withAlpha(0.6f))
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The left half of the bar reopens the picker, and a successful result
                        // overwrites lastPrompt.
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                picSelector(context)
                            }, contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(
                                    DrawableRes.svg_swtich_btn
                                ), contentDescription = ""
                            )
                        }
                        Spacer(
                            modifier = Modifier
                                .width(1.dp)
                                .padding(vertical = 6.dp)
                                .fillMaxHeight()
                                .background(
                                    color = Color.White.withAlpha(0.2f),
                                    shape = RoundedCornerShape(2.dp)
                                )
                        )
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                // Clearing writes the empty string, which shows this slot's
                                // placeholder again and leaves firstPrompt untouched.
                                generateState.lastPrompt.value = ""
                            }, contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(
                                    DrawableRes.svg_delete_btn
                                ), contentDescription = ""
                            )
                        }
                    }
                }
            }
        }
    }
}
