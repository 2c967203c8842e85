/*
 * Shows a full-screen black preview of the chosen image, with a back button and a button to pick a
 * different photo. Tapping the switch button checks login and permission, then opens the media
 * picker through linkLauncher. The picked path comes back to the launcher callback, which scales
 * the file, stores it and logs a File_Select event. isTemple decides whether that path goes to
 * categoryRepository.getTemplatePreview() or to environment.photoPath. The AsyncImage reads
 * the same branch, so the picker result and the shown image stay in sync. Closing works only by
 * setting showBig to false.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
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
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI预览BIG预览界面
 *
 * 全屏显示选中图片的大图，支持重新选择图片。
 *
 * @param showBig 是否显示大图的可变状态
 * @param isTemple 是否为模板模式
 */
@Composable
fun AiHumanImageBigPreView(showBig: MutableState<Boolean>, isTemple: Boolean) {

    // These are read from composition locals, so the composable needs a provider for each of them
    // above it in the tree.
    val context = LocalContext.current
    val environment = LocalEnvironment.current
    val categoryRepository = LocalCategoryRepository.current
    val coroutineScope = rememberCoroutineScope()
    val loadingState = rememberLoadingDialog()
    // The launcher is created here so the switch button can pass it to MediaPickerActivity. Only
    // RESULT_OK is handled, so a cancelled pick leaves the current preview unchanged.
    val linkLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult: ActivityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // Scaling the file and reading its size run on Dispatchers.Default rather than on
                // the UI thread.
                coroutineScope.launch(Dispatchers.Default) {
                    val path = activityResult.data?.getStringExtra("path")
                    // The loading dialog covers only the scaling step. It is cleared before the
                    // result is stored and logged.
                    loadingState.value = true
                    // A missing "path" extra makes newPath null. It is then stored as an empty
                    // string and passed to the size and name helpers as null.
                    val newPath =
                        path?.let {
                            ImageUtils.scaleImageFile(context, it, 4000, 2560)
                        }
                    loadingState.value = false
                    // This branch must match the one used by AsyncImage below. Otherwise the new
                    // file would be stored where the preview never reads it.
                    if (isTemple) {
                        categoryRepository.getTemplatePreview().value = newPath ?: ""
                    } else {
                        environment.photoPath.value = newPath ?: ""
                    }
                    // imageSize is read by index 0 and 1 for Label4, so getImageSize must return
                    // at least two entries.
                    val imageSize = ImageSizeHelper.getImageSize(newPath)
                    val bundle = Bundle()

                    val type = if (isTemple) {
                        AiModelTypes.Ai_Human_Temple
                    } else {
                        AiModelTypes.Ai_Human_Custom
                    }
                    bundle.putString("Label1", EventTracker.getEnhanceTypeName(type))
                    // The byte count is divided by 1024 * 1024 before bucketing, so a
                    // 5,242,880-byte file is passed as 5.
                    bundle.putString(
                        "Label2",
                        EventTracker.getFileSizeRange(
                            FileUtils.getFileSize(newPath) / (1024 * 1024)
                        )
                    )
                    bundle.putString("Label3", FileUtils.getFileName(newPath))
                    // Label4 joins the two size entries with an x, for example 1920x1080.
                    bundle.putString("Label4", "${imageSize[0]}x${imageSize[1]}")
                    bundle.putString("Label7", "picture")
                    EventTracker.logEventWithBundle(context, "File_Select", bundle)
                }
            }
        }
    // The empty click handler consumes taps, so they don't reach the screen underneath.
    Column(
        Modifier
            // 拦截点击，避免穿透到下层界面
            .antiShakeClick {

            }
            .fillMaxSize()
            .background(Color.Black)
        , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 34.dp, end = 12.dp)
                .height(48.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.svg_back),
                contentDescription = "finish",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick {
                        // The back button only flips showBig to false. Removing this screen is up
                        // to whatever reads that state.
                        showBig.value = false
                    }
            )
            Image(
                painter = painterResource(R.drawable.svg_big_swtich_btn),
                contentDescription = "finish",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .antiShakeClick {
                        // Picking requires a logged-in user. Without one, a login dialog opens
                        // instead, which requires the context to be a FragmentActivity.
                        if (DataHelper.getUser() != null) {
                            coroutineScope.launch(Dispatchers.Default) {
                                // The permission check runs off the main thread, but the activity
                                // is started on Main. Only the photo tab is offered, and the
                                // result returns through linkLauncher.
                                if (PermissionChecker.checkPermission(false, true)) {
                                    withContext(Dispatchers.Main) {
                                        MediaPickerActivity.start(
                                            context,
                                            if (isTemple) AiModelTypes.Ai_Human_Temple else AiModelTypes.Ai_Human_Custom,
                                            arrayListOf(MediaType2.MediaTab.PHOTO.ordinal),
                                            linkLauncher
                                        )
                                    }
                                }
                            }
                        } else {
                            DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                        }

                    }
            )
        }

        // The model is read from the same state the launcher callback writes, so storing a new
        // path makes the image reload. weight(1f) gives it all height left after the top bar and
        // spacer.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(
                    if (isTemple) categoryRepository.getTemplatePreview()
                        .value else environment.photoPath.value
                )
                .transitionFactory(CrossfadeTransition.Factory())
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(6.dp))
            , contentScale = ContentScale.Fit
        )
        // The bottom spacer keeps the image above the navigation bar with 24dp of extra room.
        Spacer(Modifier
            .navigationBarsPadding()
            .height(24.dp))
    }
}
