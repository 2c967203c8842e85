/*
 * Builds the video generation screen, which switches between an image-to-video mode and a
 * text-to-video mode and shows the matching sub-page. All settings live in the shared
 * GenerateVideoState taken from GenerateVideoLocals, which the sub-pages also read. On entry the
 * page picks the starting model from the selected entry of a material list. A LaunchedEffect then
 * fills the active mode's fields, either from per-model default configs or by restoring a retry
 * JSON, and the image fields are reset on dispose. Files picked through the tips dialog's launcher
 * come back through onFileSelected, which validates and downscales the image, stores its path and
 * logs a selection event.
 */
package com.obvinix.ven.ui.generateVideo.page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.composeUtils.preventShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.ImageToVideoConfigLite
import com.obvinix.ven.model.generate.ConfyUiImageToVideoPram
import com.obvinix.ven.model.generate.GenerateRetryConfig
import com.obvinix.ven.model.generate.ModelListValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AiInputValidator
import unnamed.AiTaskTypes.AiToolOption
import unnamed.AppTextStyles
import unnamed.ContextUtils
import unnamed.DialogHelper
import unnamed.DrawableIds
import unnamed.EventTracker
import unnamed.FileUtils
import unnamed.GenerateVideoLocals
import unnamed.GenerateVideoState
import unnamed.GenerateVideoState.AiModelTypes
import unnamed.GsonProvider
import unnamed.IconDrawableIds
import unnamed.ImageSizeHelper
import unnamed.ImageToVideoTipsDialog
import unnamed.ImageUtils
import unnamed.MaterialRepository
import unnamed.RemoteImageLoader
import unnamed.StringResources
import unnamed.ThemeColors
import unnamed.rememberLoadingDialog

/**
 * sizeType is only the starting mode: 0 shows the image-to-video page and 1 the text-to-video
 * page. It is also used as an index into tipLength, so the mode must stay 0 or 1.
 */
@Composable
fun GenerateVideoPage(sizeType: Int) {
    val context = LocalContext.current
    // Shared generation state read by both sub-pages; every setting written here is what they see.
    val globalRetryHelper = GenerateVideoLocals.current

    // Loading flag that is switched on and off around remote URL resolution and image scaling.
    val mLoadingCustomDialog = rememberLoadingDialog()
    val scope = rememberCoroutineScope()
    // Controls both the mode dropdown and the dimming mask drawn over the page while the dropdown
    // is open.
    var expanded by remember {
        mutableStateOf(false)
    }
    // remember has no key, so sizeType is read only on first composition; after that the dropdown
    // tiles alone change the mode.
    var modelSizeType by remember {
        mutableIntStateOf(sizeType)
    }
    // Title string resources, indexed by modelSizeType, so their order must match the mode numbers
    // 0 and 1.
    val tipLength = listOf(
        StringResources.image_to_video,
        StringResources.text_to_video,
    )
    // Gradient border for the selected mode tile.
    val brush = Brush.horizontalGradient(
        0.5f to ThemeColors.gradientStart,
        1.0f to ThemeColors.gradientEnd
    )
    // Both stops use the same colour, so this is a flat border for the unselected tile.
    val brush2 = Brush.horizontalGradient(
        0.5f to ThemeColors.borderUnselected,
        1.0f to ThemeColors.borderUnselected
    )
    // Computed once, on first composition only. It picks child index 2 of the category tree in
    // image mode and index 1 in text mode, and falls back to an empty module id when the tree or
    // the child is missing.
    val bean by remember {
        var moduleId = ""
        val materialCategoryId = "68eccf0be0b4f1dc54276a37"
        val bean = MaterialRepository.getTreeDetail(materialCategoryId)
        moduleId =
            bean?.children?.getOrNull(if (modelSizeType == 0) 2 else 1)?.id ?: ""
        mutableStateOf(
            MaterialRepository.getCategoryBean(moduleId)
        )
    }
    // Each material's first config string is parsed into a ModelListValue. A null result or a
    // parse exception yields a default instance, so the list keeps one entry per material, and a
    // null bean gives an empty list.
    val modeList = bean?.list?.map {
        try {
            GsonProvider.getGson()
                .fromJson(
                    it?.publicProperties?.materialConfig?.value?.firstOrNull().orEmpty(),
                    ModelListValue::class.java
                ) ?: ModelListValue()
        } catch (e: Exception) {
            ModelListValue()
        }
    }.orEmpty()
    // The picker result is handed to onFileSelected together with the scope and state it needs to
    // store the chosen image.
    val getResult =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFileSelected(scope, context, globalRetryHelper, mLoadingCustomDialog, it)
        }
    // Setting this state to true shows the tips dialog, which can start the file picker through
    // getResult.
    val showTipsDialog = ImageToVideoTipsDialog(getResult)
    // Runs once per entry into the composition. The last entry with selected == 1 wins, because
    // later matches overwrite earlier ones. With no selected entry, the default 10 applies. For
    // example, selected entries with modelType 3 and then 6 give 6, which maps to HAILUO.
    DisposableEffect(Unit) {
        var modelType = 10
        modeList.forEach {
            if (it.selected == 1) {
                modelType = it.modelType
            }
        }
        // Numeric model codes map onto AiModelTypes; 8 and 9 both map to VEO3, and any unlisted
        // code falls back to PIXVER.
        globalRetryHelper.modelType.value = when (modelType) {
            10 -> {
                AiModelTypes.PIXVER
            }

            3 -> {
                AiModelTypes.KELING
            }

            4 -> {
                AiModelTypes.HUOSHAN_LITE
            }

            5 -> {
                AiModelTypes.HUOSHAN_PRO
            }

            6 -> {
                AiModelTypes.HAILUO
            }

            8, 9 -> {
                AiModelTypes.VEO3
            }

            7 -> {
                AiModelTypes.SORA2
            }

            else -> {
                AiModelTypes.PIXVER
            }
        }

        // Leaving the page clears only the image-mode fields; text-mode fields keep their values.
        // The reset duration depends on the model that is current at dispose time: 6 for HAILUO,
        // otherwise 5.
        onDispose {
            globalRetryHelper.imagePrompt.value = ""
            globalRetryHelper.imagePath.value = ""
            globalRetryHelper.imageDuration.intValue =
                if (globalRetryHelper.modelType.value == AiModelTypes.HAILUO) 6 else 5
            globalRetryHelper.imageStyle.value = null
            globalRetryHelper.imageResolution.value = "720p"
        }
    }
    // Restarts whenever the retry config, the model or the mode changes. A restore writes
    // modelType itself, so a model change made by the restore can relaunch this block with the
    // same config.
    LaunchedEffect(
        key1 = globalRetryHelper.retryConfig,
        key2 = globalRetryHelper.modelType.value,
        key3 = modelSizeType,
        block =
        {
            if (globalRetryHelper.retryConfig == null) {
                // With no retry config, only the active mode's fields are filled from that model's
                // saved config. A missing config gives 5 seconds, 720p, 1:1, voice off and no
                // style.
                if (modelSizeType == 0) {
                    globalRetryHelper.imageDuration.intValue =
                        (globalRetryHelper.imageConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.duration
                            ?: 5
                    globalRetryHelper.imageStyle.value =
                        (globalRetryHelper.imageConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.style

                    globalRetryHelper.imageResolution.value =
                        (globalRetryHelper.imageConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.resolution
                            ?: "720p"
                    globalRetryHelper.imageAspectRatio.value =
                        (globalRetryHelper.imageConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.aspect_ratio
                            ?: "1:1"
                    globalRetryHelper.imageOpenVoice.value =
                        (globalRetryHelper.imageConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.openVoice
                            ?: false
                } else {
                    globalRetryHelper.textDuration.intValue =
                        (globalRetryHelper.textConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.duration
                            ?: 5
                    globalRetryHelper.textStyle.value =
                        (globalRetryHelper.textConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.style
                    globalRetryHelper.textResolution.value =
                        (globalRetryHelper.textConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.resolution
                            ?: "720p"
                    globalRetryHelper.textAspectRatio.value =
                        (globalRetryHelper.textConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.aspect_ratio
                            ?: "1:1"
                    globalRetryHelper.textOpenVoice.value =
                        (globalRetryHelper.textConfigs[globalRetryHelper.modelType.value] as ImageToVideoConfigLite?)?.openVoice
                            ?: false
                }


            } else {
                // A retry config containing "work_flow" is read as a node list instead of
                // GenerateRetryConfig, and it always selects SORA2.
                if (globalRetryHelper.retryConfig?.contains("work_flow") == true) {
                    val resultFromJson = GsonProvider.getGson()
                        .fromJson(
                            globalRetryHelper.retryConfig,
                            ConfyUiImageToVideoPram::class.java
                        )
                    globalRetryHelper.modelType.value = AiModelTypes.SORA2
                    if (modelSizeType == 0) {
                        // The node with id 48 supplies the prompt; a missing node gives an empty
                        // prompt.
                        globalRetryHelper.imagePrompt.value = resultFromJson?.nodes
                            ?.firstOrNull {
                                it.nodeId == 48
                            }?.value ?: ""
                        // The node with id 0 holds the image URL, which is resolved to a local
                        // image path below.
                        val url =
                            resultFromJson?.nodes
                                ?.firstOrNull {
                                    it.nodeId == 0
                                }?.value ?: ""
                        // The loading dialog is shown only for the duration of the URL resolution.
                        mLoadingCustomDialog.value = true
                        globalRetryHelper.imagePath.value =
                            RemoteImageLoader.resolveUrl(url)
                        mLoadingCustomDialog.value = false
                        // Only the exact value "1280x720" gives 16:9; any other value, or a
                        // missing node, gives 9:16.
                        globalRetryHelper.imageAspectRatio.value =
                            if (resultFromJson?.nodes
                                    ?.firstOrNull {
                                        it.nodeId == 52
                                    }?.value == "1280x720"
                            ) "16:9" else "9:16"
                        // Duration comes from node 51. A missing node uses "4", and a non-numeric
                        // value such as "abc" also ends as 4.
                        globalRetryHelper.imageDuration.intValue =
                            (resultFromJson?.nodes
                                ?.firstOrNull {
                                    it.nodeId == 51
                                }?.value ?: "4").toIntOrNull() ?: 4
                    } else {
                        // Text mode restores the same prompt, ratio and duration nodes but loads
                        // no image.
                        globalRetryHelper.textPrompt.value = resultFromJson?.nodes
                            ?.firstOrNull {
                                it.nodeId == 48
                            }?.value ?: ""
                        globalRetryHelper.textAspectRatio.value =
                            if (resultFromJson?.nodes
                                    ?.firstOrNull {
                                        it.nodeId == 52
                                    }?.value == "1280x720"
                            ) "16:9" else "9:16"
                        globalRetryHelper.textDuration.intValue =
                            (resultFromJson?.nodes
                                ?.firstOrNull {
                                    it.nodeId == 51
                                }?.value ?: "4").toIntOrNull() ?: 4
                    }

                } else {
                    // Any other retry config is read as a GenerateRetryConfig.
                    val resultFromJson = GsonProvider.getGson()
                        .fromJson(
                            globalRetryHelper.retryConfig,
                            GenerateRetryConfig::class.java
                        )
                    // Same code mapping as on entry, except that 7 has no branch here, so it
                    // resolves to PIXVER like any unknown code.
                    globalRetryHelper.modelType.value = when (resultFromJson.modelType) {
                        10 -> {
                            AiModelTypes.PIXVER
                        }

                        3 -> {
                            AiModelTypes.KELING
                        }

                        4 -> {
                            AiModelTypes.HUOSHAN_LITE
                        }

                        5 -> {
                            AiModelTypes.HUOSHAN_PRO
                        }

                        6 -> {
                            AiModelTypes.HAILUO
                        }

                        8, 9 -> {
                            AiModelTypes.VEO3
                        }

                        else -> {
                            AiModelTypes.PIXVER
                        }
                    }
                    // Image-mode restore. Missing values fall back to an empty prompt, 5 seconds,
                    // 720p and 1:1, and the style is copied as-is, including null.
                    if (modelSizeType == 0) {
                        globalRetryHelper.imagePrompt.value = resultFromJson.prompt ?: ""
                        globalRetryHelper.imageDuration.intValue = resultFromJson.duration ?: 5
                        globalRetryHelper.imageStyle.value = resultFromJson.style
                        globalRetryHelper.imageResolution.value = resultFromJson.resolution ?: "720p"
                        globalRetryHelper.imageAspectRatio.value = resultFromJson.aspectRatio ?: "1:1"
                        // The first image becomes the main image path; a second image path is set
                        // only when the list has at least two entries.
                        if ((resultFromJson.images?.size ?: 0) > 0) {
                            mLoadingCustomDialog.value = true
                            globalRetryHelper.imagePath.value =
                                RemoteImageLoader.resolveUrl(resultFromJson.images?.get(0)!!)
                            if ((resultFromJson.images?.size ?: 0) >= 2) {
                                globalRetryHelper.secondImagePath.value =
                                    RemoteImageLoader.resolveUrl(resultFromJson.images?.get(1)!!)
                            }
                            mLoadingCustomDialog.value = false
                        }
                        // openVoice is stored as a number; any non-zero value turns voice on, and
                        // a null value counts as 0.
                        globalRetryHelper.imageOpenVoice.value = (resultFromJson.openVoice ?: 0) != 0

                    } else {
                        // Text-mode restore with the same defaults as image mode; images are
                        // ignored.
                        globalRetryHelper.textPrompt.value = resultFromJson.prompt ?: ""
                        globalRetryHelper.textDuration.intValue = resultFromJson.duration ?: 5
                        globalRetryHelper.textStyle.value = resultFromJson.style
                        globalRetryHelper.textResolution.value = resultFromJson.resolution ?: "720p"

                        globalRetryHelper.textAspectRatio.value = resultFromJson.aspectRatio ?: "1:1"
                        globalRetryHelper.textOpenVoice.value = (resultFromJson.openVoice ?: 0) != 0
                    }
                }
            }
            //如果是SORA2 且是 图生视频弹出选择框
            if (globalRetryHelper.modelType.value == AiModelTypes.SORA2) {
                if (modelSizeType == 0) {
                    // Dialogs and preference flags are handled on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        //判断是否显示弹框
                        if (DataHelper.getUserInfo() == null) {
                            // The cast requires the hosting context to be a FragmentActivity.
                            DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                            return@withContext
                        }
                        // The stored flag is set before the tips dialog opens, so the dialog
                        // appears automatically only once.
                        if (!DataHelper.getTag(context, "issora2_selelct")) {
                            DataHelper.setTag(context, "issora2_selelct", true)
                            showTipsDialog.value = true
                        }
                    }
                }
            }
        }
    )
    // Children draw in order: page content first, then the dropdown mask, then the overlay on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 48dp top bar holding the close button, the mode title and the optional tips icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(DrawableIds.close_btn),
                    contentDescription = "back",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(32.dp)
                        .preventShakeClick {
                            // Closes the activity found from the context; nothing happens if no
                            // activity is found.
                            ContextUtils.findActivity(context)?.finish()
                        }
                )
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center)
                ) {
                    // Tapping the title or its arrow toggles the mode dropdown.
                    Row(
                        modifier = Modifier
                            .wrapContentSize()
                            .preventShakeClick {
                                expanded = !expanded
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Title text follows the current mode through tipLength.
                        Text(
                            text = stringResource(tipLength[modelSizeType]),
                            modifier = Modifier.wrapContentSize(),
                            color = ThemeColors.titleText,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W700,
                            style = AppTextStyles.titleStyle
                        )
                        Spacer(
                            modifier = Modifier
                                .width(4.dp)
                        )
                        Image(
                            painter = painterResource(IconDrawableIds.svg_icon_down),
                            contentDescription = "down",
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    if (expanded) {
                        // Menu with two equal-width tiles; the current mode gets the gradient
                        // border, a selected icon and a heavier font.
                        DropdownMenu(
                            expanded = true,
                            onDismissRequest = {
                                expanded = false
                            },
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxWidth()
                                .height(100.dp),
                            offset = DpOffset(0.dp, 8.dp),
                            shape = RoundedCornerShape(8.dp),
                            containerColor = ThemeColors.menuBackground
                        ) {
                            Row(modifier = Modifier.fillMaxSize()) {
                                Box(
                                    modifier = Modifier
                                        .height(80.dp)
                                        .weight(1f)
                                        .border(
                                            width = 1.dp,
                                            brush = if (modelSizeType == 0) brush else brush2,
                                            shape = RoundedCornerShape(14.dp)
                                        )
                                        .clickable {
                                            // Changing the mode restarts the LaunchedEffect
                                            // through key3, which loads that mode's settings.
                                            modelSizeType = 0
                                            expanded = false
                                            EventTracker.logEventWithBasic(
                                                context,
                                                "Mode_Switch",
                                                Bundle().apply {
                                                    putString("Label1", "image_to_video")
                                                }
                                            )
                                        }
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .wrapContentSize()
                                            .align(Alignment.Center),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Image(
                                            painter = painterResource(
                                                if (modelSizeType == 0) IconDrawableIds.svg_icon_image_2_video_selected
                                                else IconDrawableIds.svg_icon_image_2_video_not_selected
                                            ),
                                            contentDescription = null
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                        Text(
                                            text = stringResource(StringResources.image_to_video),
                                            color = if (modelSizeType == 0) ThemeColors.textSelected else ThemeColors.textUnselected,
                                            fontSize = 12.sp,
                                            fontWeight = if (modelSizeType == 0) FontWeight.W600 else FontWeight.W400
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.width(10.dp))
                                Box(
                                    modifier = Modifier
                                        .height(80.dp)
                                        .weight(1f)
                                        .border(
                                            width = 1.dp,
                                            brush = if (modelSizeType == 1) brush else brush2,
                                            shape = RoundedCornerShape(14.dp)
                                        )
                                        .clickable {
                                            // KELING is swapped for HUOSHAN_LITE before entering
                                            // text mode, so this tile never leaves text mode on
                                            // KELING.
                                            if (globalRetryHelper.modelType.value == AiModelTypes.KELING) {
                                                globalRetryHelper.modelType.value = AiModelTypes.HUOSHAN_LITE
                                            }
                                            // Setting the mode and closing the menu together also
                                            // restarts the settings effect and hides the mask.
                                            modelSizeType = 1
                                            expanded = false
                                            EventTracker.logEventWithBasic(
                                                context,
                                                "Mode_Switch",
                                                Bundle().apply {
                                                    putString("Label1", "text_to_video")
                                                }
                                            )
                                        }
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .wrapContentSize()
                                            .align(Alignment.Center),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Image(
                                            painter = painterResource(
                                                if (modelSizeType == 1) IconDrawableIds.svg_icon_text_2_video_selected
                                                else IconDrawableIds.svg_icon_text_2_video_not_selected
                                            ),
                                            contentDescription = null
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                        Text(
                                            text = stringResource(StringResources.text_to_video),
                                            color = if (modelSizeType == 1) ThemeColors.textSelected else ThemeColors.textUnselected,
                                            fontSize = 12.sp,
                                            fontWeight = if (modelSizeType == 1) FontWeight.W600 else FontWeight.W400
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // The tips icon appears only for SORA2 in image mode. Tapping it requires a
                // signed-in user and otherwise opens the login sheet.
                if (globalRetryHelper.modelType.value == AiModelTypes.SORA2 && modelSizeType == 0) {
                    Image(
                        painter = painterResource(DrawableIds.new_aihuman_title),
                        contentDescription = "title",
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .align(Alignment.CenterEnd)
                            .width(32.dp)
                            .height(32.dp)
                            .preventShakeClick {
                                if (DataHelper.getUserInfo() == null) {
                                    DialogHelper.showLoginBottomDialog(context as FragmentActivity)
                                    return@preventShakeClick
                                }
                                showTipsDialog.value = true
                            }
                    )
                }
            }
            // 300ms crossfade between the two sub-pages; a mode other than 0 or 1 shows no page.
            AnimatedContent(
                targetState = modelSizeType,
                transitionSpec = {
                    fadeIn(animationSpec = tween(300)) togetherWith
                            fadeOut(animationSpec = tween(300))
                }
            ) { tab ->
                when (tab) {
                    0 -> {
                        ImageToVideoPage()
                    }

                    1 -> {
                        TextToVideoPage()
                    }
                }
            }
        }
        // Full-screen mask drawn over the content while the dropdown is open.
        if (expanded) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeColors.overlayMask)
            )
        }
        // While overlayVisible is true, an empty full-size Box scales in above all other content.
        AnimatedVisibility(
            visible = globalRetryHelper.overlayVisible.value,
            enter = scaleIn(),
            exit = scaleOut()
        ) {
            Box(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Handles the picker result. Anything other than RESULT_OK is ignored, and the remaining work runs
 * on the Default dispatcher.
 */
private fun onFileSelected(
    scope: CoroutineScope,
    context: Context,
    globalRetryHelper: GenerateVideoState,
    mLoadingCustomDialog: MutableState<Boolean>,
    it: ActivityResult,
) {
    if (it.resultCode == Activity.RESULT_OK) {
        scope.launch(Dispatchers.Default) {
            // The chosen file path arrives in the "path" extra and may be null; the validator
            // receives it as-is.
            val filePath = it.data?.getStringExtra("path")
            // The size and type limits depend on the current model, so the same file can pass for
            // one model and fail for another.
            if (AiInputValidator.validateFileLimits(
                    context,
                    filePath,
                    globalRetryHelper.modelType.value
                )
            ) {
                // The loading flag covers only the scaling step and is written from the background
                // coroutine.
                mLoadingCustomDialog.value = true

                val newPath = filePath?.let {
                    // The image is scaled to fit within 2560 by 2560. A null path skips scaling
                    // and leaves an empty image path.
                    ImageUtils.scaleImageFile(context, it, 2560, 2560)
                }
                mLoadingCustomDialog.value = false
                globalRetryHelper.imagePath.value = newPath ?: ""

                // Returns width and height as two entries, which Label4 formats as, for example,
                // 1920x1080.
                val imageSize = ImageSizeHelper.getImageSize(newPath)


                val params = Bundle()
                params.putString(
                    "Label1",
                    EventTracker.getEnhanceTypeName(AiToolOption.AI_ImageToVideo)
                )
                params.putString(
                    "Label2",
                    EventTracker.getFileSizeRange(
                        FileUtils.getFileSizeBytes(newPath) / (1024 * 1024)
                    )
                ) //文件大小范围
                params.putString("Label3", FileUtils.getFileName(newPath))
                params.putString("Label4", "${imageSize[0]}x${imageSize[1]}")
                params.putString("Label7", "picture")
                // The selection event is logged only after the path is stored and only for files
                // that pass validation.
                EventTracker.logEventWithBasic(
                    context,
                    "File_Select",
                    params
                )
            }
        }

    }

}
