/*
 * Shows a full-screen black preview of one of two image paths held in the shared LocalSwitchStyle
 * state, and lets the user replace that image. The back button hides the preview by clearing a
 * shared flag. The switch button checks login and permission, then opens the media picker through
 * an activity-result launcher. When the picker returns, the picked file is scaled, stored in
 * leftPath or rightPath according to isVisible, and logged as a File_Select event. The image shown
 * reads the same isVisible flag, so the slot written is the slot displayed.
 */
package unnamed

import android.app.Activity.RESULT_OK
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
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
import coil.request.ImageRequest
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import coil.decode.GifDecoder

@Composable
fun TemImageBigPreView() {
    val context = LocalContext.current
    val viewModel = LocalSwitchStyle.current
    val coroutineScope = rememberCoroutineScope()
    // Loading state that is set true only while the picked file is being scaled.
    val isLoading = rememberLoadingState()
    
    // Results from the picker started at the switch button come back here; any result code other
    // than RESULT_OK is ignored.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(), onResult = {
        if (it.resultCode == RESULT_OK) {
            //处理结果
            coroutineScope.launch(Dispatchers.Main) {
                // If the result carries no "path" extra, scaling is skipped and the chosen slot is
                // set to an empty string.
                var path = it.data?.getStringExtra("path")
                isLoading.value = true
                // The stored path is the one returned by ImageUtils.scaleImageFile, not the path
                // the picker returned.
                path = path?.let { original -> ImageUtils.scaleImageFile(context, original, 4000, 2560) }
                isLoading.value = false
                // true writes leftPath and false writes rightPath, the same rule the preview uses
                // when picking which path to show.
                if (viewModel.isVisible.value) {
                    viewModel.leftPath.value = path ?: ""
                } else {
                    viewModel.rightPath.value = path ?: ""
                }
                // The size array is read as width at index 0 and height at index 1 for Label4. It
                // is read even when path is null.
                val size = ImageSizeHelper.getImageSize(path)
                val bundle = Bundle()
                bundle.putString("Label1",EventTracker.getEnhanceTypeName(AiModelTypes.AI_ImageToVideo))
                // The file size is divided by 1024 * 1024 (1,048,576) before
                // EventTracker.getFileSizeRange turns it into a range label.
                bundle.putString("Label2",EventTracker.getFileSizeRange(FileUtils.getFileSize(path) / (1024 * 1024)))
                bundle.putString("Label3",FileUtils.getFileName(path))
                bundle.putString("Label4","${size[0]}x${size[1]}")
                bundle.putString("Label7","picture")
                EventTracker.logEventWithBundle(context,"File_Select", bundle)
            }
        }
    })
    
    // Full-screen black column: a top bar, then the image taking all remaining height, then a
    // bottom spacer.
    Column(modifier = Modifier
        .antiShakeClick {
            // Swallows taps so they don't reach the content underneath
        }
        .fillMaxSize()
        .background(Color.Black), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp)
                .height(48.dp)
        ) {
            Image(painter = painterResource(R.drawable.svg_back), contentDescription = "finish", modifier = Modifier
                .align(Alignment.CenterStart)
                .antiShakeClick {
                    // Only clears the shared flag. Whatever reads previewVisible is what removes
                    // this screen.
                    viewModel.previewVisible.value = false
                })
            Image(painter = painterResource(R.drawable.svg_big_swtich_btn), contentDescription = "replace image", modifier = Modifier
                .align(Alignment.CenterEnd)
                .antiShakeClick {
                    // A logged-in user is required. Otherwise a login dialog opens, which needs
                    // context to be a FragmentActivity or the cast fails.
                    if (DataHelper.getUser() == null) {
                        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                        return@antiShakeClick
                    }
                    coroutineScope.launch(Dispatchers.Main) {
                        val hadPermission =
                            PermissionChecker.check(false, true)
                        // Without permission the picker is never opened and nothing changes.
                        if (!hadPermission) {
                            return@launch
                        }
                        withContext(Dispatchers.IO) {
                            // Opens the picker limited to photos, passed as the PHOTO ordinal, and
                            // hands it the launcher so the result reaches the callback above.
                            MediaPickerActivity.start(
                                context,
                                AiModelTypes.AI_ImageToVideo,
                                arrayListOf<Int>(MediaTab.PHOTO.ordinal),
                                launcher
                            )
                        }
                    }
                })
        }
        
        val path = if (viewModel.isVisible.value) viewModel.leftPath.value else viewModel.rightPath.value
        // weight(1f) gives the image all height left between the top bar and the spacer.
        // ContentScale.Fit keeps the whole image visible inside that area.
        AsyncImage(
            model = ImageRequest.Builder(context).data(path).decoderFactory(GifDecoder.Factory()).build(), contentDescription = "", modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Fit
        )
        
        // Adds navigation-bar padding plus 24 dp, so the image never sits under the system
        // navigation bar.
        Spacer(modifier = Modifier
            .navigationBarsPadding()
            .height(24.dp))
    }
}
