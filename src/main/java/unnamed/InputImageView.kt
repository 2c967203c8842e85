/*
 * Builds the two Compose pieces of an image-to-video input screen: a top bar that closes the
 * hosting activity, and an input card that picks, shows, swaps and clears one image. The shared
 * state is videoModel.inputImagePath(), where an empty string means no image is chosen. A tap on
 * the empty card or the swap button checks login, then checks permission on the IO dispatcher,
 * then opens MediaPickerActivity on the Main dispatcher with resultLauncher. The launcher's
 * callback validates the returned path, scales the image, stores the scaled path and logs a
 * selection event with the file's size, extension and dimensions.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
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
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import coil.decode.GifDecoder

/**
 * Draws a 48dp bar with a close icon pinned to the start and the screen title centred over the
 * full width, so the title stays centred whatever the icon's size.
 */
@Composable
fun ImageToVideoTopView() {
    val mContext = LocalContext.current
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(48.dp), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(DrawableIds.close_btn), contentDescription = "back",
            modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.CenterStart)
                .width(32.dp)
                .height(32.dp)
                .antiShakeClick {
                    // findActivity may return null, for example when the context does not lead to
                    // an activity; the safe call then makes the tap do nothing.
                    mContext.findActivity()?.finish()
                }
        )
        Text(
            text = stringResource(StringResources.image_to_video),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
            style = VenAppTheme.defaultTextStyle
        )
    }
}

/**
 * The card's content depends only on inputImagePath, so every way of setting or clearing that
 * value, here or elsewhere in videoModel, swaps between the placeholder and the preview.
 */
@Composable
fun InputImageView() {
    val mContext = LocalContext.current
    val scope = rememberCoroutineScope()
    // The model comes from a composition local, so this composable must sit under a provider of
    // GenerateVideoLocals.
    val videoModel = GenerateVideoLocals.localGenerateVideoModel().current
    val showLoadingDialog = rememberLoadingDialog()

    // This launcher must be created during composition and is reused by both picker entry points,
    // so any result from MediaPickerActivity ends up in this single callback.
    val resultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result ->
        if (result.resultCode == Activity.RESULT_OK){
            scope.launch(Dispatchers.IO) {
                // The picker returns the chosen file under the "path" extra, and any result other
                // than RESULT_OK is ignored before this point.
                val path = result.data?.getStringExtra("path")
                // Validation runs against the currently selected model, so the same file can pass
                // for one model and fail for another. On failure the callback returns before the
                // loading dialog opens, and the previous image stays in place.
                if (!AiInputValidator.validateFileLimits(
                        mContext,
                        path,
                        videoModel.currentModel().value
                    )
                ) {
                    return@launch
                }
                // The loading flag covers only the scaling step below, because the event logging
                // that follows does not change what the user sees.
                showLoadingDialog.value = true
                // A null path skips scaling and leaves scaleImagePath null. The call passes 2560
                // by 2560 as its size arguments.
                val scaleImagePath = path?.let {
                    ImageUtils.scaleImageFile(
                        mContext,
                        it,
                        2560,2560
                    )
                }
                // This clears the loading flag whether scaling produced a path or not.
                showLoadingDialog.value = false
                // A null scaled path is stored as an empty string, which sends the card back to
                // the placeholder state.
                videoModel.inputImagePath().value = scaleImagePath ?: ""
                // The returned pair is read by index below, [0] as the first dimension and [1] as
                // the second, giving a label such as "1920x1080".
                val pair = ImageSizeHelper.getImageSize(scaleImagePath)
                val params = Bundle().apply {
                    putString("Label1", EventTracker.getEnhanceTypeName(AiModelTypes.AI_ImageToVideo))
                    // The size is divided by 1024 twice before it is put into a range, so
                    // 5,242,880 becomes 5.
                    putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(scaleImagePath) / 1024 / 1024))
                    putString("Label3", FileUtils.getFileExtension(scaleImagePath))
                    putString("Label4", "${pair[0]}x${pair[1]}")
                    putString("Label7", "picture")
                }
                // Logging happens after the path is stored, so the event never delays the preview.
                EventTracker.logEventWithBundle(mContext, "File_Select", params)
            }
        }
    }

    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(164.dp)
            .background(color = Color(0xFF242427), shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // AnimatedContent animates whenever the path string changes, including a swap from one
        // image to another. The target state is passed down as it.
        AnimatedContent(targetState = videoModel.inputImagePath().value, modifier = Modifier
            .fillMaxSize()
            .antiShakeClick{

            }, contentAlignment = Alignment.Center, label = "") {
            // An empty path shows the placeholder with the format-limit hint. Tapping it opens the
            // picker, but only for a logged-in user.
            if (it == ""){
                Box(modifier = Modifier
                    .fillMaxSize()
                    .antiShakeClick {
                        // A null user gets the login bottom sheet instead of the picker. The sheet
                        // needs a FragmentActivity as its context.
                        if (DataHelper.user == null){
                            DialogHelper.showLoginBottomDialog(mContext as FragmentActivity)
                        }else{
                            // The permission check runs on the IO dispatcher, and the picker is
                            // started only when the check returns true. Otherwise the tap has no
                            // visible effect.
                            scope.launch(Dispatchers.IO) {
                                val permission = PermissionChecker.checkPermission(false, true)
                                if (permission) {
                                    // The picker is started on the Main dispatcher because
                                    // starting an activity from a coroutine must happen on the UI
                                    // thread. It is limited to the photo tab by passing that tab's
                                    // ordinal.
                                    withContext(Dispatchers.Main) {
                                        MediaPickerActivity.Companion.start(
                                            mContext,
                                            AiModelTypes.AI_ImageToVideo,
                                            arrayListOf(MediaTab.PHOTO.ordinal),
                                            resultLauncher
                                        )
                                    }
                                }
                            }
                        }
                    }, contentAlignment = Alignment.TopStart
                ) {
                    Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(
                            painter = painterResource(DrawableRes.image_to_video_icon), contentDescription = ""
                        )
                        Text(
                            text = stringResource(StringResources.pixverse_format_limit),
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 6.dp).fillMaxWidth(),
                            color = Color.White.copy(0.3f),
                            fontSize = 12.sp, textAlign = TextAlign.Center
                        )
                    }
                }
            }else{
                Box(modifier = Modifier
                    .fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The request loads whatever path is currently stored, so a new selection
                    // rebuilds the request when AnimatedContent recomposes with the new state.
                    val mImageRequest = ImageRequest.Builder(mContext)
                        .data(it)
                        .decoderFactory(GifDecoder.Factory())
                        .build()
                    AsyncImage(
                        model = mImageRequest, contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick {
                                // Both preview flags are set together, leaving it to the model's
                                // observers to open and track the full-screen preview.
                                videoModel.showImagePreview().value = true
                                videoModel.imagePreviewRequested().value = true
                            }
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight
                    )

                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp)
                        .background(Color.Black.copy(0.6f))
                        .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // The swap button repeats the placeholder's login, permission and picker
                        // sequence. A new pick replaces the current path only after it passes
                        // validation in the launcher callback.
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                if (DataHelper.user == null){
                                    DialogHelper.showLoginBottomDialog(mContext as FragmentActivity)
                                }else{
                                    scope.launch(Dispatchers.IO) {
                                        val permission = PermissionChecker.checkPermission(false, true
                                        )
                                        if (permission) {
                                            withContext(Dispatchers.Main) {
                                                MediaPickerActivity.Companion.start(
                                                    mContext,
                                                    AiModelTypes.AI_ImageToVideo,
                                                    arrayListOf(MediaTab.PHOTO.ordinal),
                                                    resultLauncher
                                                )
                                            }
                                        }
                                    }
                                }
                            }, contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(DrawableRes.svg_swtich_btn), contentDescription = ""
                            )
                        }
                        // This is a 1dp divider between the two equal-weight buttons, inset 6dp at
                        // the top and bottom of the 24dp strip.
                        Spacer(modifier = Modifier
                            .width(1.dp)
                            .padding(vertical = 6.dp)
                            .fillMaxHeight()
                            .background(Color.White.copy(0.2f), shape = RoundedCornerShape(2.dp)))
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                // Clearing only resets the path to an empty string. The card then
                                // animates back to the placeholder, and no file is touched.
                                videoModel.inputImagePath().value = ""
                            }, contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(DrawableRes.svg_delete_btn), contentDescription = ""
                            )
                        }
                    }
                }
            }
        }
    }
}
