/*
 * Shows a full-screen, black-background preview of one image, with a back button and a replace
 * button. The replace button requires a signed-in user and a granted permission, then opens the
 * media picker through an activity-result launcher. The returned path is scaled, stored in one of
 * three cateConfig slots chosen by b()'s value, and logged as a File_Select event. The displayed
 * image reads the same slot on each recomposition, so the write in the result callback is what
 * swaps the picture.
 */
package unnamed

import android.app.Activity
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
import coil.transition.CrossfadeTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun NanoImageBigPreView() {

    val context = LocalContext.current
    val cateConfig = MediaPickerLocals.localConfig.current
    // Coroutines started from the result callback and the click handler belong to this composition
    // and are cancelled when the preview leaves it.
    val dm = rememberCoroutineScope()
    val loading = rememberLoadingDialog()

    // The callback ignores any result code other than RESULT_OK, so a cancelled pick changes
    // nothing and logs nothing.
    val result = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            dm.launch(Dispatchers.Main) {
                var tempPath: String? = result.data?.getStringExtra("path")
                // The loading flag wraps only the scaling call. A null path skips scaling, so
                // tempPath stays null.
                loading.value = true
                tempPath = tempPath?.let { ImageUtils.scaleImageFile(context, it, 4000, 2560) }
                loading.value = false
                // A null path is stored as an empty string. A b() value other than 0, 1 or 2
                // stores nothing, though the event below is still logged.
                when (cateConfig.previewIndexState.value) {
                    0 -> cateConfig.firstImageState.value = tempPath ?: ""
                    1 -> cateConfig.secondImageState.value = tempPath ?: ""
                    2 -> {
                        cateConfig.thirdImageState.value = tempPath ?: ""
                    }
                }

                // Size, name and dimensions are all read from tempPath after scaling.
                val dimens = ImageSizeHelper.getImageSize(tempPath)
                val bundle = Bundle()
                bundle.putString(
                    "Label1",
                    EventTracker.getEnhanceTypeName(AiModelTypes.Nano_Banana)
                )
                // Dividing bytes by 1024 * 1024 gives mebibytes before bucketing, so a
                // 5,242,880-byte file yields 5.
                bundle.putString(
                    "Label2",
                    EventTracker.getFileSizeRange(FileUtils.getFileSize(tempPath) / (1024 * 1024))
                )
                bundle.putString(
                    "Label3",
                    FileUtils.getFileName(tempPath)
                )
                // The first and second entries are joined with an x, so [1920, 1080] gives
                // "1920x1080".
                bundle.putString(
                    "Label4",
                    "${dimens[0]}x${dimens[1]}"
                )
                bundle.putString("Label7", "picture")
                EventTracker.logEventWithBundle(context, "File_Select", bundle)
            }
        }
    }
    Column(
        modifier = Modifier
            .antiShakeClick {}
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp)
                .height(48.dp), contentAlignment = Alignment.TopStart
        )
        {
            Image(
                painter = painterResource(id = R.drawable.svg_back),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick {
                        // Back only sets m()'s value to false; nothing here finishes the activity.
                        cateConfig.visibleState.value = false
                    },
                contentDescription = "finish"
            )

            Image(
                painter = painterResource(id = R.drawable.svg_big_swtich_btn),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        // Without a signed-in user, the login sheet is shown instead of the
                        // picker. The cast requires the host context to be a FragmentActivity.
                        if (DataHelper.user == null) {
                            DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                            return@antiShakeClick
                        }
                        dm.launch(Dispatchers.Main) {
                            // The permission check suspends on the main dispatcher and may show
                            // its own dialog. The picker opens only when it returns true.
                            if (PermissionChecker.checkPermission(
                                    false, true
                                )
                            ) {
                                withContext(Dispatchers.IO) {
                                    // The launcher is passed along so the picked image comes back
                                    // through the callback registered above.
                                    MediaPickerActivity.start(
                                        context,
                                        AiModelTypes.Nano_Banana,
                                        arrayListOf(
                                            MediaTab.PHOTO.ordinal
                                        ),
                                        result
                                    )
                                }
                            }
                        }
                    },
                contentDescription = "replace image"
            )
        }

        // Reads the same slot the callback writes, so 0 and any other unexpected value show d()'s
        // path.
        val filePath = when (cateConfig.previewIndexState.value) {
            1 -> {
                cateConfig.secondImageState.value
            }

            2 -> {
                cateConfig.thirdImageState.value
            }

            else -> {
                cateConfig.firstImageState.value
            }
        }

        // The weight makes the image take all the height left between the top bar and the bottom
        // spacer. Fit keeps the whole image visible without cropping.
        AsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(6.dp)),
            model = ImageRequest
                .Builder(context)
                .data(filePath)
                .transitionFactory(
                    CrossfadeTransition.Factory()
                )
                .build(),
            contentDescription = "",
            contentScale = ContentScale.Fit
        )
        // Padding is applied before the height, so the spacer is the navigation-bar inset plus 24
        // dp.
        Spacer(Modifier
            .navigationBarsPadding()
            .height(24.dp))

    }
}
