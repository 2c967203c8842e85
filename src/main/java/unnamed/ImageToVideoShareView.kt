/*
 * Renders the action row under a finished image-to-video result: a remake button, a
 * save-to-gallery icon and a share icon. A LaunchedEffect parses the share item's retry-config
 * JSON into local Compose state, such as image URLs, style, duration, resolution, model type and
 * sound switch. The click handlers read that state later. Remake either translates the stored
 * image values behind a loading dialog and opens the template preview, or logs an event and
 * reopens the generator with the raw config. Save copies the output file into the gallery when
 * storage allows and then logs a save event, and share hands off to the ShareViewModel.
 */
package unnamed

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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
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
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.GenerateRetryConfig
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.share.viewmodel.ShareViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes no parameters. Everything it shows or acts on comes from LocalShareItem and LocalContext,
 * plus the state it remembers itself.
 */
@Composable
fun AiImageToVideoShareView() {
    val context = LocalContext.current
    val bi = LocalShareItem.current
    val coroutineScope = rememberCoroutineScope()
    val baseActivity = ContextUtils.getBaseActivity(context)
    // Scoped to the base activity's ViewModelStore, so the same ShareViewModel instance serves
    // every caller with that owner. When getBaseActivity returns null this is null, and the share
    // click does nothing.
    val viewModel = baseActivity?.let { viewModel<ShareViewModel>(viewModelStoreOwner = it) }
    // The launcher is passed to shareMedia, and whatever result the started activity returns, one
    // User_Sharing event is logged.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            EventTracker.logEvent(context, "User_Sharing", "NONE")
        })

    // These states start with defaults and are filled only by the LaunchedEffect below. A click
    // before it has run sees a blank title, duration 5 and PIXVER.
    val title = remember { mutableStateOf("") }
    val subTitle = remember { mutableStateOf("") }
    val images = remember { mutableStateOf("") }
    val images2 = remember { mutableStateOf("") }
    val imageUrlSize = remember { mutableStateOf(1) }
    val style = remember { mutableStateOf("") }
    val duration = remember { mutableIntStateOf(5) }
    val resolution = remember { mutableStateOf("") }
    val modelType = remember { mutableStateOf(GenerateVideoState.ModelType.PIXVER) }
    val soundEffectSwitch = remember { mutableStateOf(false) }
    val loadingDialog = rememberLoadingDialog()

    // Keyed on retryConfig, so parsing reruns only when that string changes. The two accepted JSON
    // shapes are told apart by whether the text contains "work_flow".
    LaunchedEffect(bi.retryConfig) {
        if (bi.retryConfig.contains("work_flow")) {
            // If fromJson yields null, every safe call below falls back to its default: the image
            // becomes "" and the duration becomes 4.
            val inputParam = GsonProvider.gson.fromJson(bi.retryConfig, ConfyUiImageToVideoPram::class.java)
            // The first input node whose type is 0 supplies the primary image URL, and any later
            // type-0 nodes are ignored.
            val image = inputParam?.inputNode?.firstOrNull { node -> node.type == 0 }?.url ?: ""
            images.value = image

            // The node of type 51 carries the duration as text in its url field. For example, "10"
            // gives 10, while a missing node or a value like "10s" fails toIntOrNull and gives 4.
            val durationNode = inputParam?.inputNode?.firstOrNull { node -> node.type == 51 }?.url
            // 设置你的时长状态
            val durationValue = durationNode?.toIntOrNull() ?: 4
            duration.intValue = durationValue
            // This branch always yields one image and SORA2 but never sets title or subtitle. They
            // stay blank, so remake always takes the custom path for such configs.
            imageUrlSize.value = 1
            modelType.value = GenerateVideoState.ModelType.SORA2
        } else {
            val templateInfo = GsonProvider.gson.fromJson(bi.retryConfig, GenerateRetryConfig::class.java)
            title.value = templateInfo?.resclassid ?: ""
            subTitle.value = templateInfo?.restemplateId ?: ""
            // The first URL becomes the primary image, and imageUrlSize follows the list size,
            // defaulting to 1 when the list is absent.
            images.value = templateInfo?.imageUrls?.firstOrNull() ?: ""
            imageUrlSize.value = templateInfo?.imageUrls?.size ?: 1
            // The second image is read only when there is more than one URL. With two URLs both
            // images and images2 are filled; with one, images2 stays "".
            if (imageUrlSize.value > 1) {
                images2.value = templateInfo?.imageUrls?.get(1) ?: ""
            }
            // 设置 modelType
            modelType.value = when (templateInfo?.apiSite ?: 0) {
                3 -> GenerateVideoState.ModelType.KELING
                4 -> GenerateVideoState.ModelType.HUOSHAN_LITE
                5 -> GenerateVideoState.ModelType.HUOSHAN_PRO
                6 -> GenerateVideoState.ModelType.HAILUO
                8, 9 -> GenerateVideoState.ModelType.VEO3
                else -> GenerateVideoState.ModelType.PIXVER
            }
            style.value = templateInfo?.style ?: ""
            // Missing fields fall back to 5 seconds and "720p", which differ from the duration 4
            // used by the work_flow branch.
            duration.intValue = templateInfo?.duration ?: 5
            resolution.value = templateInfo?.resolution ?: "720p"
            // Any non-zero soundEffectSwitch counts as on, and only 0 or an absent value counts as
            // off.
            soundEffectSwitch.value = (templateInfo?.soundEffectSwitch ?: 0) != 0
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // remake
        Box(
            modifier = Modifier
                .antiShakeClick {
                    var source = ""
                    // The template remake needs both title and subtitle to be non-blank. Otherwise
                    // the custom remake runs, and it reopens the generator with the unchanged
                    // config.
                    if (!readStateName(title).isBlank() && !readStateText(subTitle).isBlank()) {
                        // The loading dialog stays up only across the two translate calls. It is
                        // cleared before the event is logged and the preview is started.
                        coroutineScope.launch(Dispatchers.Main) {
                            loadingDialog.value = true
                            val imageUrl = PromptTranslator.translate(readStateTextValue(images))
                            val secondImage = PromptTranslator.translate(readTextState(images2))
                            loadingDialog.value = false
                            source = "remake_template"
                            val bundle = Bundle().apply {
                                putString("Label1", source)
                                // A blank style is reported as "default", so the label is never
                                // empty.
                                val validStyle = if (readStateLabel(style).isBlank()) "default" else readStateLabel(style)
                                putString("Label2", validStyle)
                                // The duration is logged with an "s" suffix, so 5 becomes "5s".
                                putString("Label3", "${readIntStateValue(duration)}s")
                                putString("Label4", readStateUrl(resolution))
                                val soundValue = if (readStateBooleanValue(soundEffectSwitch)) "sound_on" else "sound_off"
                                putString("Label5", soundValue)
                                putString("Label9", EventTracker.getVideoModelName(readStateModelType(modelType)))
                            }
                            EventTracker.logEventWithBundle(
                                context, "Img2video_Remake_Button", bundle
                            )
                            withContext(Dispatchers.IO) {
                                // The preview gets the title, the subtitle and both translated
                                // image values. The second one comes from images2, which is ""
                                // when the config had one URL.
                                ImageToVideoTemplePreViewActivity.start(
                                    context, readStateTitle(title), readStateSubtitle(subTitle), imageUrl, secondImage
                                )
                            }
                        }
                    } else {
                        source = "remake_custom"
                        // An image-to-video item logs the remake event with the same labels as the
                        // template path. Any other model type logs a text2video event with only
                        // Label1 set to "None".
                        if (bi.modelType == AiTaskTypes.AiModelTypes.AI_ImageToVideo) {
                            val bundle = Bundle().apply {
                                putString("Label1", source)
                                val validStyle = if (readStateLabel(style).isBlank()) "default" else readStateLabel(style)
                                putString("Label2", validStyle)
                                putString("Label3", "${readIntStateValue(duration)}s")
                                putString("Label4", readStateUrlValue(resolution))
                                val soundValue = if (readStateBoolean(soundEffectSwitch)) "sound_on" else "sound_off"
                                putString("Label5", soundValue)
                                putString("Label9", EventTracker.getVideoModelName(readStateModelTypeValue(modelType)))
                            }
                            EventTracker.logEventWithBundle(
                                context, "Img2video_Remake_Button", bundle
                            )
                        } else {
                            val values = Bundle().apply {
                                putString("Label1", "None")
                            }
                            EventTracker.logEventWithBundle(
                                context, "text2video_Remake_Button", values
                            )
                        }
                        // This is true whenever the primary image string is non-empty. For
                        // example, a work_flow config with a type-0 node yields true, and one
                        // without such a node yields false.
                        val hasRefImage =
                            (readStateString(images).length > 0)
                        // The original retry config is passed unchanged, so the generator receives
                        // the same JSON this view parsed.
                        GenerateVideoActivity.start(context, hasRefImage, bi.retryConfig)
                    }

                }
                .weight(1f)
                .padding(end = 8.dp)
                .height(40.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF343DFC),
                                Color(0xFFB31CF1)
                            ),
                        ), shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringResources.remake), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center, style = VenAppTheme.defaultTextStyle
                    )
                }
            }
        }


        // save
        Spacer(
            modifier = Modifier
                .background(Color.White.withAlpha(0.1f))
                .width(1.dp)
                .height(40.dp)
        )

        Image(painter = painterResource(DrawableResources.svg_image_to_video_download_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .antiShakeClick {

                    // The first-open event name depends only on whether the item's model type is
                    // image-to-video.
                    if (bi.modelType == AiTaskTypes.AiModelTypes.AI_ImageToVideo) {
                        EventTracker.logFirstOpenEvent(context, PermissionType.imageToVideoEventName())
                    } else {
                        EventTracker.logFirstOpenEvent(context, PermissionType.textToVideoEventName())
                    }
                    // The copy happens only when bi.name is non-null and the storage checker
                    // reports room for the file's size. Otherwise nothing is saved and no toast
                    // appears.
                    bi.name?.let { it1 ->
                        val outputFile = File(it1)
                        val size = FileUtils.getFileSize(bi.name)
                        if (StorageChecker.hasEnoughSpace(context, size)) {
                            coroutineScope.launch(Dispatchers.Main) {
                                val albumName = context.resources.getString(StringResources.obvinix_vikpea)
                                // Locale.US keeps the timestamp digits independent of the device
                                // locale. The random UUID suffix keeps two saves made within the
                                // same minute from sharing a name.
                                val formatter = SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                                val libName = formatter.format(Date())
                                val fileName = "VikPea_${libName}_${UUID.randomUUID()}"
                                // The success toast follows saveToGallery inside the same
                                // coroutine, so it shows after that call returns.
                                MediaSaver.saveToGallery(context, albumName, fileName, outputFile)
                                ToastHelper.showToast(StringResources.save_ok, context, ToastType.SUCCESS)
                            }
                        }
                    }
                    // Everything from here runs on every click with a file name, whether or not
                    // the gallery copy was started.
                    val videoInfo = VideoInfoReader.read(bi.name ?: return@antiShakeClick)

                    // The getFileSize result is divided by 1024 * 1024 with integer division
                    // before bucketing, so 3,000,000 becomes 2 and anything below 1,048,576
                    // becomes 0.
                    val sizes = FileUtils.getFileSize(bi.name) / (1024 * 1024)
                    val values = Bundle().apply {
                        putString("Label1", EventTracker.getEnhanceTypeName(bi.modelType))
                        putString("Label2", EventTracker.getFileSizeRange(sizes))
                        // When video info is unavailable, the resolution label reads "1x 1" and
                        // the duration and fps buckets receive 0.
                        putString("Label3", "${videoInfo?.width ?: 1}x ${videoInfo?.height ?: 1}")
                        putString("Label4", EventTracker.getDurationRange((videoInfo?.duration ?: 0.0f).toInt()))
                        putString("Label5", EventTracker.getFpsRange((videoInfo?.fps ?: 0.0f).toInt()))
                        // Label6 is chosen by isCached and Label10 by isPaused.
                        putString("Label6", if (bi.isCached) "picture" else "video")
                        putString("Label9", EventTracker.getVideoModelName(readStateModelTypeValue(modelType)))
                        putString("Label10", if (bi.isPaused) "template" else "custom")
                    }
                    EventTracker.logEventWithBundle(context, "Save_Success", values)
                })

        Image(painter = painterResource(DrawableResources.svg_image_to_video_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .antiShakeClick {
                    // bi.name is forwarded as is, together with the launcher, so the User_Sharing
                    // event is logged when the share activity returns.
                    viewModel?.shareMedia(context, launcher, bi.name, ShareChannel.MORE)
                })
    }
}

/**
 * Returns the state's current value at call time. readStateSubtitle delegates here.
 */
private fun readSubtitleState(param: MutableState<String>): String {
    return param.value
}

/**
 * Like the other wrappers in this group, it only forwards to another reader. The value is read
 * when the click runs, not captured at composition, so handlers see the state the LaunchedEffect
 * last wrote.
 */
private fun readStateTextValue(param: MutableState<String>): String {
    return readStateString(param)
}

private fun readTextState(param: MutableState<String>): String {
    return readStateText(param)
}

private fun readStateLabel(param: MutableState<String>): String {
    return readStateCaption(param)
}

/**
 * Forwards to readIntState, which returns intValue directly.
 */
private fun readIntStateValue(param: MutableIntState): Int {
    return readIntState(param)
}

private fun readStateUrl(param: MutableState<String>): String {
    return readStateUrlValue(param)
}

/**
 * Both model-type readers return the same state value, so the template and custom remake paths log
 * the same model name.
 */
private fun readStateModelType(param: MutableState<GenerateVideoState.ModelType>): GenerateVideoState.ModelType {
    return readStateModelTypeValue(param)
}

private fun readStateBooleanValue(param: MutableState<Boolean>): Boolean {
    return readStateBoolean(param)
}

private fun readStateTitle(param: MutableState<String>): String {
    return readStateName(param)
}

private fun readStateSubtitle(param: MutableState<String>): String {
    return readSubtitleState(param)
}

/**
 * Backs readStateTextValue and the hasRefImage check, so both see the same primary image string.
 */
private fun readStateString(param: MutableState<String>): String {
    return param.value
}

private fun readStateText(param: MutableState<String>): String {
    return param.value
}

private fun readStateCaption(param: MutableState<String>): String {
    return param.value
}

private fun readIntState(param: MutableIntState): Int {
    return param.intValue
}

private fun readStateUrlValue(param: MutableState<String>): String {
    return param.value
}

private fun readStateModelTypeValue(param: MutableState<GenerateVideoState.ModelType>): GenerateVideoState.ModelType {
    return param.value
}

private fun readStateBoolean(param: MutableState<Boolean>): Boolean {
    return param.value
}

/**
 * Backs readStateTitle and the blank check that chooses between template and custom remake.
 */
private fun readStateName(param: MutableState<String>): String {
    return param.value
}
