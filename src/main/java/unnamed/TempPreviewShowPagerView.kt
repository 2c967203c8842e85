/*
 * Shows template previews in a horizontal pager and starts the chosen template's creation flow.
 * TempPreviewShowPagerView builds the pager and keeps the current page in a State that each page
 * reads. It also copies that page number into LocalPanelViewModelState. Each page is drawn by
 * TempPreviewShowItemView, which sizes and plays the preview media. Its button calls useTemplate,
 * which either opens an activity directly or opens MediaPickerActivity through a launcher. The
 * picker's result comes back to handleActivityResult, which passes the picked image on to the
 * editor for the current page type and logs analytics events.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.config.TemplateMediaType
import com.obvinix.ven.model.config.CommonConfigModel
import com.obvinix.ven.model.config.parseCommonConfig
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.aihuman.AiHumanTemplePreviewActivity
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.ui.tempPreview.view.TempPreviewVideoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Draws one pager page: a close button, the media preview, the localized title and a "use
 * template" button, all over a 540dp gradient backdrop. The media is drawn only when showContent
 * is true. Otherwise the sized, rounded preview box stays empty.
 */
@Composable
private fun TempPreviewShowItemView(
    detail: CategoryDetail,
    showContent: Boolean,
    index: Int,
    currentPage: State<Int>,
    onClose: () -> Unit
) {
    val context = LocalContext.current

    val pageState = localState.current
    val coroutineScope = rememberCoroutineScope()
    val preSubFunc = pageState.preSubFunc
    // Only the first materialConfig entry is parsed, and an empty string is passed when there is
    // none. config may be null, so every later use falls back: the colour falls back to "#000000",
    // and a null type draws nothing.
    val configItem = detail.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
    val config = parseCommonConfig(preSubFunc, configItem)

    val confirmBtnBgColor = ThemeColors.parseColor(config?.bgColor ?: "#000000")

    // The backdrop is the solid config colour down to 70% of the height. Its alpha then steps down
    // every 5% (0.9, 0.7, 0.5, 0.3, 0.1) and it ends at the surface colour at the bottom edge.
    val backgroundBrush = Brush.verticalGradient(
        colorStops = arrayOf(
            0.7f to confirmBtnBgColor,
            0.75f to confirmBtnBgColor.withAlpha(0.9f),
            0.8f to confirmBtnBgColor.withAlpha(0.7f),
            0.85f to confirmBtnBgColor.withAlpha(0.5f),
            0.9f to confirmBtnBgColor.withAlpha(0.3f),
            0.95f to confirmBtnBgColor.withAlpha(0.1f),
            1f to ThemeColors.surfaceColor()
        )
    )

    // A missing, non-numeric or zero dimension becomes 1f, so the aspect-ratio division below
    // never divides by zero.
    val videoW=detail.independentProperties?.videoWidth?.value?.firstOrNull()?.toIntOrNull()?.takeIf { it!=0 }?.toFloat()?:1f
    val videoH=detail.independentProperties?.videoHeight?.value?.firstOrNull()?.toIntOrNull()?.takeIf { it!=0 }?.toFloat()?:1f

    // The longer side is capped: landscape width is 295, portrait height is 312, and a square is
    // 232x232. For example, 1920x1080 gives 295 x (295*0.5625).toInt() = 165, and 1080x1920 gives
    // (312*0.5625).toInt() = 175 x 312. Both values are computed once, when the item is first
    // composed, and are kept across recompositions.
    val maxWidth =remember { mutableIntStateOf(if(videoW>videoH) 295 else if(videoW<videoH) (312 * (videoW / videoH)).toInt() else 232) }
    val maxHeight =remember { mutableIntStateOf(if(videoW>videoH) (295 * ( videoH/ videoW)).toInt() else if(videoW<videoH) 312 else 232) }


    // MediaPickerActivity is started through this launcher in useTemplate, so its result lands
    // here. The launcher is registered during composition, as the activity-result API requires.
    val activityLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            handleActivityResult(coroutineScope, pageState, context, detail, config, it)
        }

    // The returned MutableState<Boolean> is set to true by useTemplate to show the tips dialog.
    // The dialog is given the same launcher.
    val tipsDialogState = tipsDialogState(activityLauncher, canDrawOverlay = true, false)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(540.dp)
            .background(backgroundBrush)
    ) {
        Image(
            painter = painterResource(R.drawable.svg_icon_close_black_bg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 12.dp, top = 12.dp)
                .antiShakeClick(
                    onClick = {
                        onClose()
                    }
                )
        )


        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(44.dp))

            // The weighted box takes all the height left over by the fixed spacers, title and
            // button, and centres the sized preview inside it.
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                Box(
                    modifier = Modifier
                        .height(maxHeight.intValue.dp)
                        .width(maxWidth.intValue.dp)
                        .clip(RoundedCornerShape(12.dp))
                ) {
                    if (showContent) {

                        val thumbnailUrl: String = detail.independentProperties?.thumbnailFileId?.data?.cdnUrl ?: ""

                        // The config type picks the renderer. VIDEO plays the preview video with
                        // the thumbnail as its placeholder. PHOTO shows the masked thumbnail.
                        // CONTRAST pairs the thumbnail with the original file's URL. Any other
                        // type, or a null config, renders nothing.
                        when (config?.type) {
                            TemplateMediaType.VIDEO.value -> {
                                val cdnUrl: String =
                                    detail.independentProperties?.videoPreviewFileId?.data?.cdnUrl
                                        ?: ""

                                // isCurrentPage is true only for the settled page. Neighbouring
                                // pages also compose a player, but they get false.
                                TempPreviewVideoPlayer(
                                    videoUrl = cdnUrl,
                                    autoPlay = index == currentPage.value,
                                    placeholder = {
                                        MaskLoadImageView(
                                            url = thumbnailUrl,
                                            mask = config.mask
                                        )
                                    }
                                )
                            }

                            TemplateMediaType.PHOTO.value -> {
                                MaskLoadImageView(
                                    url = thumbnailUrl,
                                    mask = config.mask
                                )
                            }

                            TemplateMediaType.CONTRAST.value -> {
                                ContrastAsyncView(
                                    originalUrl = thumbnailUrl,
                                    processedUrl =
                                        detail.publicProperties?.originalFileId?.data?.cdnUrl ?: "",
                                )
                            }

                            else -> {

                            }
                        }

                    }
                }
            }

            // If any link in the language chain is null, the title shows an empty string.
            Text(
                text = detail.independentProperties?.materialLang?.data?.lang?.getTransByLanguage()
                    ?: "",
                color = ThemeColors.primaryTextColor(),
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )

            Spacer(Modifier.height(30.dp))

            val onClickUseTemplate: () -> Unit = {
                useTemplate(context, pageState, tipsDialogState, coroutineScope, detail, config, activityLauncher)
            }

            // The button is only as wide as its text plus 69dp of padding on each side.
            // antiShakeClick wraps the clicks, and the padding is applied after it, so the padded
            // area is part of the clickable region.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(ThemeColors.primaryTextColor(), RoundedCornerShape(8.dp))
                    .antiShakeClick(
                        onClick = onClickUseTemplate,
                    )
                    .padding(horizontal = 69.dp, vertical = 12.dp),
            ) {
                Text(
                    text = stringResource(R.string.use_template),
                    color = ThemeColors.onPrimaryColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                )
            }

            Spacer(Modifier.height(36.dp))

        }

    }

}

/**
 * Handles the "use template" click. Checks run in order: login first, then the digital-human tips
 * gate, then the launch. context must be a FragmentActivity when no user is logged in, or the cast
 * throws.
 */
private fun useTemplate(
    context: Context,
    pageState: PageState,
    tipsDialogState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    detail: CategoryDetail,
    config: CommonConfigModel?,
    activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    if (DataHelper.getUser() == null) {
        DialogHelper.showLoginBottomDialog(context as FragmentActivity)
    } else {
        // For TemplateDigitalHuman, the tips dialog is shown while the "isaiman_selelct" tag is
        // not yet set, and nothing is launched in that case.
        if (pageState.preSubFunc == PageType.TemplateDigitalHuman &&
            !DataHelper.getTag(context, "isaiman_selelct")
        ) {
            tipsDialogState.value = true
        } else {
            // The coroutine runs on coroutineScope, the scope remembered in the calling composable, so it is
            // cancelled if that item leaves composition.
            coroutineScope.launch(Dispatchers.Main) {
                // Nano_Banana opens its activity directly, passing empty strings for the image
                // slots and imageCount defaulting to 1. Every other type goes through the photo
                // picker first.
                if (pageState.preSubFunc.toOperationType() == AiModelTypes.Nano_Banana) {
                    NanoBananaActivity.start(
                        context,
                        pageState.categoryBean?.productMaterialCategoryId ?: "",
                        detail.id ?: "",
                        config?.imageCount ?: 1,
                        "",
                        "",
                        "",
                    )
                } else {
                    // The picker opens only when album permission is already granted. Its result
                    // reaches handleActivityResult through activityLauncher.
                    val isGranted = PermissionChecker.checkPermission(false, true)
                    if (isGranted) {
                        withContext(Dispatchers.IO) {
                            MediaPickerActivity.start(
                                context,
                                pageState.preSubFunc.toOperationType(),
                                arrayListOf(MediaTab.PHOTO.ordinal),
                                activityLauncher
                            )
                        }
                    }
                }
            }
        }

        // The click event is logged for every logged-in click, including when the tips dialog is
        // shown instead. The logging does not wait for the launched coroutine.
        val bundle = Bundle()
        // Label1 maps TemplateDigitalHuman to "ai_avatar" and Nanobanana to "nano_banana". Every
        // other page type, including ones that are not image-to-video, becomes "image_to_video".
        val label1 = when (pageState.preSubFunc) {
            PageType.TemplateDigitalHuman -> "ai_avatar"
            PageType.Nanobanana -> "nano_banana"
            else -> "image_to_video"
        }
        bundle.putString("Label1", label1)
        bundle.putString("Label2", config?.name ?: "")
        bundle.putString("Label3", "template_preview_page")

        EventTracker.logEventWithBundle(
            context,
            "Click_Use_Template",
            bundle
        )
    }
}

/**
 * Receives the picker result. Non-OK results are ignored. On OK, the picked image goes to the
 * activity for pageState.preSubFunc, and a File_Select event describing the file is logged.
 */
private fun handleActivityResult(
    coroutineScope: CoroutineScope,
    pageState: PageState,
    context: Context,
    detail: CategoryDetail,
    config: CommonConfigModel?,
    it: ActivityResult
) {
    if (it.resultCode == Activity.RESULT_OK) {
        coroutineScope.launch(Dispatchers.Main) {
            val path =
                it.data?.getStringExtra("path")
            // A missing "path" extra leaves scaleFile null, and each activity below then receives
            // an empty string as the image.
            val scaleFile = path?.let { p ->
                ImageUtils.scaleImageFile(context, p, 4000, 2560)
            }

            when (pageState.preSubFunc) {
                PageType.Image2Video -> {
                    ImageToVideoTemplePreViewActivity.start(
                        context,
                        pageState.categoryBean?.productMaterialCategoryId ?: "",
                        detail.id ?: "",
                        scaleFile ?: ""
                    )
                }

                PageType.TemplateDigitalHuman -> {
                    AiHumanTemplePreviewActivity.start(
                        context,
                        pageState.categoryBean?.productMaterialCategoryId ?: "",
                        detail.id ?: "",
                        scaleFile ?: ""
                    )
                }

                // Unlike the direct launch in useTemplate, the scaled image is passed here as the
                // first image argument.
                PageType.Nanobanana -> {
                    NanoBananaActivity.start(
                        context,
                        pageState.categoryBean?.productMaterialCategoryId ?: "",
                        detail.id ?: "",
                        config?.imageCount ?: 1,
                        scaleFile ?: "",
                        "",
                        ""
                    )
                }

                else -> {

                }
            }



            // File_Select is logged for every OK result, even when the page type matched no branch
            // above and nothing was started.
            val size = ImageSizeHelper.getImageSize(scaleFile)

            val bundle = Bundle().apply {
                putString("Label1", EventTracker.getEnhanceTypeName(pageState.preSubFunc.toOperationType()))
                // Label2 buckets the file size after dividing it by 1024 * 1024.
                putString(
                    "Label2",
                    EventTracker.getFileSizeRange(FileUtils.getFileSize(scaleFile) / (1024 * 1024))
                )
                putString("Label3", FileUtils.getFileName(scaleFile))
                // Label4 is written as "widthxheight" from the first two entries of size.
                putString("Label4", "${size[0]}x${size[1]}")
                putString("Label7", "picture")
            }
            EventTracker.logEventWithBundle(context, "File_Select", bundle)


        }
    }
}

/**
 * Builds the pager over details. It starts at pageState.index and keeps pageState.currentPage in step with the
 * visible page.
 */
@Composable
fun TempPreviewShowPagerView(details: List<CategoryDetail?>) {
    val context = LocalContext.current
    val pageState = localState.current
    // The page count is read from details.size through the lambda, so it follows the list passed
    // to this call.
    val pagerState = rememberPagerState(initialPage = pageState.index) {
        details.size
    }

    // derivedStateOf wraps pagerState.currentPage so that readers such as shouldDrawVideo recompute when
    // the page changes and not on each scroll frame.
    val currentPageState = remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }
    // Keyed on the page number, this effect restarts on every settled page change and writes the
    // new index into pageState.currentPage.
    LaunchedEffect(pagerState.currentPage) {
        pageState.currentPage.value = pagerState.currentPage
    }

    // The 24dp side padding leaves the neighbouring pages peeking in at the edges.
    // beyondViewportPageCount = 2 keeps up to two pages on each side composed.
    HorizontalPager(
        state = pagerState,
        contentPadding = PaddingValues(horizontal = 24.dp),
        beyondViewportPageCount = 2,
        pageSpacing = 12.dp,
        userScrollEnabled = true
    ) { i ->

        val shouldDrawVideo = remember {
            // Only pages within one of the current page get showContent true. With current page 3,
            // pages 2, 3 and 4 draw media, while pages 1 and 5 are kept composed with empty
            // preview boxes.
            derivedStateOf {
                val currentPage = currentPageState.value
                // 当前页及相邻页绘制视频
                i == currentPage || abs(i - currentPage) <= 1
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {

            // The close callback is remembered per context. If getActivity() returns null, the
            // callback does nothing; otherwise it finishes the activity hosting this pager.
            details[i]?.let { detail ->
                val onCllick: () -> Unit = remember(context) {
                    {
                        context.getActivity()?.finish()
                    }
                }

                // Each page gets its own index and the shared currentPageState, so it can tell
                // whether it is the settled page.
                TempPreviewShowItemView(detail, shouldDrawVideo.value, i, currentPageState, onCllick)
            }

        }

    }

}
