/*
 * Draws a 42dp row of three actions: a gradient remake button, a download icon and a share icon. A
 * LaunchedEffect parses the JSON in bi.retryConfig into remembered states. The remake click reads
 * those states, translates three of them on the IO dispatcher and passes the results to the
 * activity start call on the main dispatcher. The download click checks free space and saves the
 * file at bi.name as a JPEG, and both actions log analytics. The share click passes the result
 * launcher to the activity-scoped view model.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.debouncedClick
import com.obvinix.ven.model.nanobanana.NanoPram
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.ui.share.viewmodel.ShareViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

@Composable
fun NanoBananaShareView() {
    val context = LocalContext.current
    val bi = LocalPlayerHolder.current
    val coroutineScope = rememberCoroutineScope()

    // The view model is created only when the context resolves to an activity, and it is scoped to
    // that activity. When no activity is found it stays null, and the share icon then does
    // nothing.
    val model: ShareViewModel? = ContextUtils.findActivity(context)
        ?.let { activity ->
            viewModel<ShareViewModel>(
                viewModelStoreOwner = activity,
                extras = activity.defaultViewModelCreationExtras
            )
        }

    // The callback ignores the returned result code, so the sharing event is logged whenever the
    // launched share screen returns.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        AnalyticsTracker.logEvent(context, "User_Sharing", "NONE")
    }

    // image1 and image2 hold the two ids from the config, and text, label and title hold up to
    // three image URLs. count defaults to 1 until the config is parsed.
    val image1State = remember { mutableStateOf("") }
    val image2State = remember { mutableStateOf("") }
    val textState = remember { mutableStateOf("") }
    val labelState = remember { mutableStateOf("") }
    val titleState = remember { mutableStateOf("") }
    val countState = remember { mutableStateOf(1) }

    // This state is set to true before translation and back to false after it.
    val loadingState = rememberLoadingDialog()

    // The effect is keyed on retryConfig, so it parses the JSON again and overwrites the states
    // every time that value changes.
    LaunchedEffect(bi.retryConfig) {
        val nanoPram = GsonProvider.gson.fromJson(bi.retryConfig, NanoPram::class.java)
        // A null image list counts as 1, but an empty list gives 0. A count of 0, or any count
        // above 3, matches no branch and leaves the URL states unchanged.
        countState.value = nanoPram.images?.size ?: 1
        image1State.value = nanoPram.chlidid ?: ""
        image2State.value = nanoPram.templeid ?: ""
        // Each branch fills one state per image in order. For example, two images set text to the
        // first URL and label to the second, while title stays as it was.
        when (countState.value) {
            1 -> {
                textState.value = nanoPram.images?.get(0)?.imageUrl ?: ""
            }

            2 -> {
                textState.value = nanoPram.images?.get(0)?.imageUrl ?: ""
                labelState.value = nanoPram.images?.get(1)?.imageUrl ?: ""
            }

            3 -> {
                textState.value = nanoPram.images?.get(0)?.imageUrl ?: ""
                labelState.value = nanoPram.images?.get(1)?.imageUrl ?: ""
                titleState.value = nanoPram.images?.get(2)?.imageUrl ?: ""
            }
        }

    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp),
    ) {
        // weight(1f) lets this button take whatever width the divider and the two icons leave in
        // the row.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .debouncedClick(onClick = {
                    coroutineScope.launch(Dispatchers.IO) {
                        // The loading state goes up before the first translation and comes down
                        // only after all three have finished.
                        loadingState.value = true
                        //翻译
                        val prompt = Translator.translate(textState.value)
                        // The three translations run one after another on the same IO coroutine.
                        // Every one of them runs even when its source string is empty.
                        val inputs = Translator.translate(labelState.value)
                        val outputs = Translator.translate(titleState.value)
                        //去处理
                        loadingState.value = false
                        // The start call is moved onto the main dispatcher. The ids and count are
                        // read from the remembered states at the moment of the click.
                        withContext(Dispatchers.Main) {
                            NanoBananaActivity.start(
                                context,
                                image1State.value,
                                image2State.value,
                                countState.value,
                                prompt,
                                inputs,
                                outputs,
                            )
                        }

                    }

                })
                .weight(1f)
                .padding(end = 8.dp)
                .height(40.dp)
        ) {
            // The gradient runs horizontally across the full button and is drawn inside 8dp
            // rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFF343DFC),
                                Color(0xFFB31CF1)
                            )
                        ),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = stringResource(id = StringResources.remake),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = VenAppTheme.defaultTextStyle
                    )

                }
            }
        }

        // This is a 1dp divider in white at 10% alpha, the same height as the button.
        Spacer(
            modifier = Modifier
                .background(color = Color.White.withAlpha(0.1f))
                .width(1.dp)
                .height(40.dp)
        )
        Image(
            painter = painterResource(id = DrawableRes.svg_image_to_video_download_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .debouncedClick(onClick = {
                    bi.name?.let {
                        val file = File(it)
                        // The size of the source file stands in for the space the save needs. When
                        // that check fails, nothing is saved and no toast appears.
                        if (
                            StorageChecker.hasEnoughSpace(context, FileUtils.getFileSize(bi.name))
                        ) {
                            coroutineScope.launch(Dispatchers.IO) {
                                // The bitmap is decoded from bi.name and saved as a JPEG on the IO
                                // dispatcher, and the success toast follows.
                                ImageSizeHelper.saveBitmap(
                                    ImageUtils.decodeBitmapWithOrientation(bi.name),
                                    Bitmap.CompressFormat.JPEG
                                )

                                ToastHelper.showToast(
                                    messages = StringResources.save_ok,
                                    context = context,
                                    ToastType.SUCCESS
                                )
                            }
                        }
                    }
                    val size = ImageSizeHelper.getImageSize(bi.name)
                    val analytics = AnalyticsTracker
                    analytics.logEventWithBundle(context,
                        "Save_Success",
                        Bundle().apply {
                            // Label1 maps bi.modelType to a type name through the analytics
                            // helper.
                            putString("Label1", analytics.getEnhanceTypeName(bi.modelType))
                            // The file size is divided by 1024 * 1024 before it is bucketed, so
                            // 3,145,728 becomes 3.
                            putString("Label2", analytics.getFileSizeRange(FileUtils.getFileSize(bi.name) / (1024 * 1024)))
                            // Width and height fall back to 1 when missing. A null size gives "1x
                            // 1", and [1920, 1080] gives "1920x 1080".
                            putString("Label3", "${size?.getOrNull(0) ?: 1}x ${size?.getOrNull(1) ?: 1}")
                            // bi.isCached picks "picture" when true and "video" otherwise.
                            putString("Label6", if (bi.isCached) "picture" else "video")
                        }
                    )
                })
        )

        // Sharing passes ShareChannel.MORE and the file at bi.name to the view model, which
        // receives the launcher registered above.
        Image(
            painter = painterResource(id = DrawableRes.svg_image_to_video_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .debouncedClick(onClick = {
                    model?.shareMedia(context, launcher, bi.name, ShareChannel.MORE)
                })
        )
    }
}
