/*
 * Shows one of two prompt images full screen on a black background, with a back button and a
 * button to swap the image. Every function shares the GenerateVideoState taken from
 * LocalGenerateVideoState. Its useFirstImage flag decides both which path is displayed and which
 * slot a newly picked image overwrites. The swap button goes through openMediaPicker, which needs
 * a logged-in user and photo permission before it starts the picker. The picker's result comes
 * back through the launcher to handleImagePicked, which scales the file, stores its path and logs
 * a File_Select event.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import coil.compose.AsyncImage
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import coil.request.ImageRequest
import coil.decode.GifDecoder

@Composable
fun ImageBigPreView() {
    val context = LocalContext.current
    val promptState = LocalGenerateVideoState.current
    val scope = rememberCoroutineScope()
    val openLoadingDialog = rememberLoadingDialog()

    // The launcher is remembered across recompositions and passed down to openMediaPicker, so the
    // picker's result always comes back to handleImagePicked with this composable's scope, dialog
    // flag and state.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleImagePicked(
            scope, openLoadingDialog, promptState, context, result
        )
    }

    Column(
        modifier = Modifier
            .antiShakeClick { }
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp)
                .height(48.dp)
        ) {
            Image(
                painter = painterResource(DrawableRes.svg_back),
                contentDescription = "finish",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick { dismissPreview(promptState) },
            )

            Image(
                painter = painterResource(DrawableRes.svg_big_swtich_btn),
                contentDescription = "replace image",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .antiShakeClick { openMediaPicker(context, scope, launcher) },
            )
        }

        // The model is built from whichever path useFirstImage selects. Writing a new path into
        // that slot therefore recomposes this image with the replacement.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(
                    if (promptState.useFirstImage.value) promptState.firstImagePath.value else promptState.secondImagePath.value
                )
                .decoderFactory(GifDecoder.Factory()).build(),
            modifier = Modifier.fillMaxWidth().weight(1f).clip(
                RoundedCornerShape(6.dp)
            ),
            contentDescription = "",
            contentScale = ContentScale.Fit,
        )

        Spacer(modifier = Modifier.navigationBarsPadding().height(24.dp))
    }
}

/**
 * Does nothing unless the picker returned RESULT_OK. Otherwise it runs one coroutine on the main
 * dispatcher that scales, stores and then logs, in that order, so the event describes the scaled
 * file.
 */
fun handleImagePicked(
    scope: CoroutineScope,
    openLoadingDialog: MutableState<Boolean>,
    promptState: GenerateVideoState,
    context: Context,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        // Handle successful selection here
        scope.launch(Dispatchers.Main) {
            // Read from the "path" extra. When the extra is missing, the value stays null: scaling
            // is skipped, the active slot is set to "", and the event is still logged with a null
            // path.
            var selectedImagePath =
                result.data?.getStringExtra("path")

            // The loading flag is raised only around the scaling call and lowered before the state
            // is updated.
            openLoadingDialog.value = true;
            if (selectedImagePath != null) {
                // The scaled file's path replaces the picked one, so later steps see only the
                // scaled file. 4000 and 2560 are passed as the limits.
                val compressFile =
                    ImageUtils.scaleImageFile(context, selectedImagePath!!, 4000, 2560)
                selectedImagePath = compressFile;
            }
            openLoadingDialog.value = false;

            // Writes into the same slot the preview is currently showing, leaving the other image
            // untouched.
            if (promptState.useFirstImage.value) {
                promptState.firstImagePath.value = selectedImagePath ?: ""
            } else {
                promptState.secondImagePath.value = selectedImagePath ?: ""
            }

            val size = ImageSizeHelper.getImageSize(selectedImagePath)
            val bundle = Bundle()
            bundle.putString("Label1", EventTracker.getModelName(AiModelTypes.AI_ImageToVideo))
            // Divides the byte count by 1,048,576 before formatting. For example, 5,242,880 bytes
            // becomes 5.
            bundle.putString(
                "Label2", EventTracker.formatFileSize(
                    FileUtils.getFileSize(selectedImagePath) / (1024 * 1024)
                )
            )
            bundle.putString("Label3", FileUtils.getFileType(selectedImagePath))
            // Joins the first and second entries of the size result with "x". For example, 1920
            // and 1080 give "1920x1080".
            bundle.putString("Label4", "${size[0]}x${size[1]}")
            bundle.putString("Label7", "picture")
            EventTracker.logEvent(context, "File_Select", bundle)
        }
    }
}

/**
 * Only clears the flag. Both stored image paths are left as they are.
 */
fun dismissPreview(promptState: GenerateVideoState) {
    promptState.showImagePreview.value = false
}

fun openMediaPicker(
    context: Context,
    scope: CoroutineScope,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // A user who is not logged in gets the login sheet instead of the picker. The cast requires
    // the context to be a FragmentActivity, or it throws ClassCastException.
    if (DataHelper.user == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
        return
    }
    scope.launch(Dispatchers.Main) {
        //检查相册权限

        val checkPermission = PermissionChecker.checkPermission(
            false,
            true,
        )
        // When the permission check returns false, nothing further happens. The picker opens only
        // on the photo tab, with no video access requested.
        if (checkPermission) {
            withContext(Dispatchers.IO) {
                MediaPickerActivity.start(
                    context,
                    AiModelTypes.AI_ImageToVideo,
                    arrayListOf(MediaTab.PHOTO.ordinal),
                    launcher
                )
            }
        }
    }
}
