/*
 * Builds the input card for an image-to-video tool: an empty-state prompt that opens a photo
 * picker, or a preview of the chosen image with replace and delete buttons. The shared view
 * model's imagePath state drives which one shows. Choosing an image takes this path: login check,
 * permission check on a background dispatcher, picker launch on the main thread, then
 * handleActivityResult. That function scales the returned file, writes the new path back into
 * imagePath and logs a File_Select event.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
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
import androidx.compose.runtime.MutableState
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
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the view model from LocalSwitchStyle, so a provider must supply it above this composable.
 * Every branch reads and writes the same imagePath state, so clearing it here also clears it for
 * any other reader of that view model.
 */
@Composable
fun TemInputImageView() {
    val viewModel = LocalSwitchStyle.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This flag is handed to handleActivityResult, which raises it while the picked image is being
    // scaled.
    val loadingDialogState = rememberLoadingDialog()
    // The picker is started through this launcher so that its result returns to
    // handleActivityResult with the current scope, dialog state and context.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result, viewModel, scope, loadingDialogState, context)
    }
    Box(
        modifier = Modifier
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)
            .fillMaxWidth()
            .height(164.dp)
            .background(
                color = Color(0xFF242427),
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The branch is keyed on the current image path, so setting or clearing imagePath animates
        // between the empty prompt and the preview.
        AnimatedContent(
            targetState = viewModel.imagePath().value,
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxSize()
                .antiShakeClick(onClick = {
                }),
            label = ""
        ) {
            // An empty path selects the prompt. The delete button below resets the path to "",
            // which brings this branch back.
            if (it == "") {
                Box(contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxSize()
                        .antiShakeClick {
                            // Without a logged-in user, the login sheet opens instead of the
                            // picker. The cast requires the hosting context to be a
                            // FragmentActivity.
                            if (DataHelper.user == null) {
                                DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                            } else {
                                // The permission check runs off the main thread. Only a passing
                                // check leads to the picker; a failing check does nothing further
                                // here.
                                scope.launch(Dispatchers.Default) {
                                    // The picker is opened only after the permission check passes
                                    if (PermissionChecker.checkPermission(false, true)) {
                                        // Starting an activity is UI work, so the coroutine
                                        // switches back to the main dispatcher before launching
                                        // the picker.
                                        withContext(Dispatchers.Main) {
                                            // The picker is limited to the photo tab for the
                                            // image-to-video option. The launcher receives its
                                            // result.
                                            MediaPickerActivity.start(
                                                context,
                                                AiToolOption.AI_ImageToVideo,
                                                arrayListOf(MediaTab.PHOTO.ordinal),
                                                launcher
                                            )
                                        }
                                    }
                                }
                            }
                        }) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.align(Alignment.Center)) {
                        Image(painter = painterResource(id = R.drawable.image_to_video_icon), contentDescription = "")
                        Text(
                            text = stringResource(R.string.pixverse_format_limit),
                            modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp, top = 6.dp)
                                .fillMaxWidth(),
                            color = Color.White.withAlpha(0.3f),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                // Preview state, where it holds the chosen path and AsyncImage loads that file.
                Box(contentAlignment = Alignment.Center,
                    modifier = Modifier.fillMaxSize()) {
                    AsyncImage(modifier = Modifier
                        .fillMaxHeight()
                        .antiShakeClick {
                            // Tapping the image sets both preview flags on the view model. Other
                            // code reads them to show the full preview.
                            viewModel.showImagePreview().value = true
                            viewModel.imagePreviewOpened().value = true
                        }
                        .clip(RoundedCornerShape(6.dp))
                        .align(Alignment.Center),
                        model = ImageRequest.Builder(context)
                            .data(it)
                            .transitionFactory(CrossfadeTransition.Factory())
                            .build(),
                        contentDescription = "",
                        contentScale = ContentScale.FillHeight)
                    // Bottom overlay bar at 60% black. It is split into two equal-weight halves
                    // (replace and delete) with a thin divider between them.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(color = Color.Black.withAlpha(0.6f))
                            .align(Alignment.BottomCenter),
                    ) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // Replace follows the same login, permission and picker
                                    // sequence as the empty state. A new result simply overwrites
                                    // imagePath.
                                    if (DataHelper.user == null) {
                                        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                                    } else {
                                        scope.launch(Dispatchers.Default) {
                                            // The picker is opened only after the permission check passes
                                            if (PermissionChecker.checkPermission(false, true)) {
                                                withContext(Dispatchers.Main) {
                                                    MediaPickerActivity.start(
                                                        context,
                                                        AiToolOption.AI_ImageToVideo,
                                                        arrayListOf(MediaTab.PHOTO.ordinal),
                                                        launcher
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }) {
                            Image(
                                painter = painterResource(id = R.drawable.svg_swtich_btn),
                                contentDescription = ""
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
                                ),
                        )
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // Clearing the path returns the card to the empty prompt. No
                                    // file is touched.
                                    viewModel.imagePath().value = ""
                                }) {
                            Image(
                                painter = painterResource(id = R.drawable.svg_delete_btn),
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
 * Runs only for RESULT_OK. A cancelled or failed picker leaves the current image unchanged.
 */
private fun handleActivityResult(
    result: ActivityResult,
    viewModel: ImageToVideoViewModel,
    scope: CoroutineScope,
    loadingDialogState: MutableState<Boolean>,
    context: Context
) {
    val data = result.data
    if (result.resultCode == Activity.RESULT_OK) {
        // Scaling and size lookup happen on the default dispatcher, away from the main thread.
        scope.launch(Dispatchers.Default) {
            // The picker reports its file through the "path" string extra. A missing extra leaves
            // path null.
            var path = data?.getStringExtra("path")
            // The loading flag stays up only while the file is being scaled, and is lowered before
            // the path is published.
            loadingDialogState.value = true
            if (path != null) {
                // Rescales the picked file with 2560 as both limits. The returned path replaces
                // the original, so every later step uses the scaled file.
                path = ImageUtils.scaleImageFile(context, path, 2560, 2560)
            }
            loadingDialogState.value = false
            // A null path is stored as "", which keeps the card on the empty prompt. The event
            // below is still logged.
            viewModel.imagePath().value = path ?: ""
            val size = ImageSizeHelper.getImageSize(path)
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getEnhanceTypeName(AiToolOption.AI_ImageToVideo))
            // Divides the reported file size by 1,048,576 (1024 × 1024) before bucketing. For
            // example, 3,145,728 gives 3.
            bundle.putString("Label2", EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
            bundle.putString("Label3", FileUtils.getFileName(path))
            // Dimensions are formatted as width x height from the first two entries of the size
            // result, for example "1920x1080".
            bundle.putString("Label4", "${size[0]}x${size[1]}")
            bundle.putString("Label7", "picture")
            // Sends the bundle as a File_Select event. Label7 marks the file as a picture.
            EventTracker.logEventWithBundle(context, "File_Select", bundle)
        }
    }
}
