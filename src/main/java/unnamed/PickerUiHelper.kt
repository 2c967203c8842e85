/*
 * Shows a tappable template card and runs the flow behind it: on a tap, it picks an image,
 * prepares it, opens a preview screen and logs the choice. MoreTemplateItemView builds everything
 * the flow needs: a coroutine scope, a loading-dialog state, a parsed config, a tips-dialog state
 * and an activity-result launcher. On a click it passes these through startPickerFlow to
 * onPickClick, which either opens NanoBananaActivity or checks storage permission and starts
 * MediaPickerActivity with the launcher. The launcher's callback goes through onPickerResult to
 * handlePickerResult, which scales the returned image under the loading state, opens the preview
 * that matches the page's sub-function and logs a File_Select event. drawGradientBackground paints
 * the caption strip at the bottom of the card.
 */
package unnamed

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object PickerUiHelper {
    /**
     * Click entry point used by the card; it forwards every argument unchanged to onPickClick, so
     * all of that method's rules apply here too.
     */
    fun startPickerFlow(
        context: Context,
        pageState: PageState,
        state: MutableState<Boolean>,
        coroutineScope: CoroutineScope,
        detail: CategoryDetail?,
        model: CommonConfigModel?,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        PickerUiHelper.onPickClick(context, pageState, state, coroutineScope, detail, model, launcher)
    }

    /**
     * Launcher callback target; the result is passed straight to handlePickerResult with the same
     * scope, state and page data.
     */
    fun onPickerResult(
        coroutineScope: CoroutineScope,
        state: MutableState<Boolean>,
        pageState: PageState,
        context: Context,
        detail: CategoryDetail?,
        result: androidx.activity.result.ActivityResult,
    ) {
        PickerUiHelper.handlePickerResult(coroutineScope, state, pageState, context, detail, result)
    }

    /**
     * When called from MoreTemplateItemView, state is the tips-dialog state, not the loading
     * state, so setting it true shows that dialog instead of starting the picker.
     */
    fun onPickClick(
        context: Context,
        pageState: PageState,
        state: MutableState<Boolean>,
        coroutineScope: CoroutineScope,
        detail: CategoryDetail?,
        model: CommonConfigModel?,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        // Without a signed-in user only the login dialog appears and nothing is launched; the cast
        // means context must be a FragmentActivity, or a ClassCastException is thrown.
        if (DataHelper.user == null) {
            DialogHelper.showLogin(context as FragmentActivity)
            return
        }
        // For the digital-human template the tips dialog takes over when the stored
        // "isaiman_selelct" tag compares equal to false; in that case the picker is not started
        // here.
        if (pageState.preSubFunc == SubFunction.TemplateDigitalHuman && DataHelper.getTag(context, "isaiman_selelct") == false) {
            state.value = true
        } else {
            // The work runs in coroutineScope, so when the owning composable's scope is cancelled, any pending
            // permission request or navigation is cancelled with it.
            coroutineScope.launch(Dispatchers.Default) {
                if (
                    toOperationType(
                        pageState.preSubFunc
                    ) == OperationTypes.AiModelTypes.Nano_Banana
                ) {
                    // Nano Banana skips both the storage permission and the media picker. Missing
                    // detail fields are passed as empty strings, and the image count falls back to
                    // 1 when model is null.
                    NanoBananaActivity.start(
                        context,
                        detail?.productMaterialCategoryId ?: "",
                        detail?.id ?: "",
                        model?.imageCount ?: 1,
                        "", "", ""
                    )
                } else {
                    // This suspends until the permission check returns. If it returns false, the
                    // coroutine simply ends, with no picker and no further message from this code.
                    val req =
                        PermissionChecker.checkPermission(
                            false,
                            true
                        )
                    if (req) {
                        withContext(
                            Dispatchers.Main
                        ) {
                            // Only the PHOTO media type is offered. The picker's result comes back
                            // through launcher, which is how handlePickerResult later receives the
                            // chosen path.
                            MediaPickerActivity.start(
                                context,
                                toOperationType(pageState.preSubFunc),
                                arrayListOf(
                                    *arrayOf(MediaTab.PHOTO.ordinal)
                                ),
                                launcher
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Any result code other than RESULT_OK, such as a cancelled picker, leaves the screen
     * unchanged and logs nothing.
     */
    fun handlePickerResult(
        coroutineScope: CoroutineScope,
        state: MutableState<Boolean>,
        pageState: PageState,
        context: Context,
        detail: CategoryDetail?,
        result: androidx.activity.result.ActivityResult,
    ) {
        if (result.resultCode == RESULT_OK) {
            coroutineScope.launch(Dispatchers.Default) {
                // The picker hands back its file through the "path" extra; if the extra or the
                // intent data is missing, path stays null and every later step sees null.
                var path = result.data?.getStringExtra("path")
                // Here state is the loading-dialog state. It is raised only around the scaling
                // step and cleared before navigation and logging start.
                state.value = true
                // The scaled file's path replaces the original, so the preview screen and the
                // logged size, extension and dimensions all describe the scaled file rather than
                // the picked one.
                path = path?.let { ImageUtils.scaleImageFile(context, it, 4000, 2560) }
                state.value = false
                // Only Image2Video and TemplateDigitalHuman open a preview screen; any other
                // sub-function skips navigation but still logs the event below.
                when (pageState.preSubFunc) {
                    SubFunction.Image2Video -> {
                        ImageToVideoTemplePreViewActivity.start(
                            context,
                            detail?.productMaterialCategoryId ?: "",
                            detail?.id ?: "",
                            path ?: ""
                        )
                    }
                    SubFunction.TemplateDigitalHuman -> {
                        AiHumanTemplePreviewActivity.start(
                            context,
                            detail?.productMaterialCategoryId ?: "",
                            detail?.id ?: "",
                            path ?: "",
                        )
                    }

                    else -> {}
                }
                // Size is read from the scaled path; its first two entries become Label4 as "AxB",
                // for example 1920 and 1080 give "1920x1080".
                val size = ImageSizeHelper.getImageSize(path)
                EventTracker.logEvent(
                    context,
                    "File_Select",
                    Bundle().apply {
                        putString(
                            "Label1",
                            EventTracker.getOperationName(
                                toOperationType(
                                    pageState.preSubFunc
                                )
                            )
                        )
                        // The file size is divided by 1024 twice before getSizeLabel chooses a
                        // label; for example, 5,242,880 becomes 5.
                        putString(
                            "Label2",
                            EventTracker.getSizeLabel(
                                FileUtils.getFileSize(path)
                                        / 1024
                                        / 1024
                            )
                        )
                        putString(
                            "Label3",
                            FileUtils.getFileExtension(path)
                        )
                        putString(
                            "Label4",
                            "${size[0]}x${size[1]}"
                        )
                        // The label is fixed to "picture" because the picker was limited to PHOTO.
                        putString("Label7", "picture")
                    }
                )
            }
        }
    }

    /**
     * The gradient begins 20% down the drawing area. On a 34dp strip that is 6.8dp; with the
     * default clamping, the start colour fills the area above that point.
     */
    fun drawGradientBackground(scope: DrawScope) {
        val gradientStartY = scope.size.height * 0.2f
        scope.drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    ThemeColors.shadeStartColor(),
                    ThemeColors.baseColor()
                ),
                startY = gradientStartY,
                endY = scope.size.height
            )
        )
    }

    /**
     * One card that is 265dp tall. A tap on it starts the picker flow, and the card shows a
     * preview image chosen by config type, optional hot or new badges and a translated caption.
     */
    @Composable
    fun MoreTemplateItemView(
        detail: CategoryDetail?
    ) {
        val context = LocalContext.current
        val pageState = localState.current
        val coroutineScope = rememberCoroutineScope()
        // This loading state belongs only to the result callback; the click path receives
        // tipsState instead.
        val state = rememberLoadingDialog()
        // The config is parsed from the sub-function and the material config string, and an empty
        // string is used when that config is absent. The model may be null, and every later use of
        // it checks for that.
        val model = parseCommonConfig(
            pageState.preSubFunc,
            detail?.publicProperties?.materialConfig?.value?.firstOrNull() ?: ""
        )
        // The callback lambda is remembered with these keys, so the launcher always calls
        // onPickerResult with the current scope, state, page and detail rather than stale ones.
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            remember(coroutineScope, state, pageState, context, detail) {
                { result ->
                    onPickerResult(coroutineScope, state, pageState, context, detail, result)
                }
            }
        )

        // The tips dialog receives the same launcher, so a picker started from that dialog also
        // reports its result to handlePickerResult.
        val tipsState = tipsDialogState(
            launcher,
            true,
            false,
        )
        // The clip and the border use the same 12dp radius, so the border follows the clipped
        // corners.
        val itemModifier = Modifier
            .fillMaxWidth()
            .height(265.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(
                1.dp,
                ThemeColors.borderColor(),
                shape = RoundedCornerShape(12.dp)
            )
        // The click lambda is rebuilt only when one of its inputs changes, which keeps the same
        // lambda across recompositions.
        val onPickClick = remember(context, pageState, tipsState, coroutineScope, detail, model, launcher) {
            { startPickerFlow(context, pageState, tipsState, coroutineScope, detail, model, launcher) }
        }
        val clickableModifier = itemModifier.antiShakeClick { onPickClick() }
        Box(
            modifier = clickableModifier,
            contentAlignment = Alignment.TopStart
        ) {
            val thumbUrl = detail
                ?.independentProperties
                ?.thumbnailFileId
                ?.data
                ?.cdnUrl ?: ""
            // A null model or an unmatched type draws no preview image; the badges and caption
            // below still render.
            when (model?.type) {
                TemplateMediaType.CONTRAST.value -> {
                    val originUrl = detail
                        ?.publicProperties
                        ?.originalFileId
                        ?.data
                        ?.cdnUrl ?: ""

                    // The contrast type shows the thumbnail together with the original file's
                    // image, each falling back to an empty URL when missing.
                    ContrastAsyncView(
                        thumbUrl,
                        originUrl,
                    )
                }

                TemplateMediaType.PHOTO.value, TemplateMediaType.VIDEO.value -> {
                    MaskLoadImageView(
                        thumbUrl,
                        model!!.mask
                    )
                }
            }
            // The hot badge needs isNew to be exactly false. Both badges sit at the same top-start
            // position, so a new template never shows the hot badge, and a null isNew hides it as
            // well.
            if (model?.isHot == true && model.isNew == false) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .wrapContentSize()
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFFF685D),
                                    Color(0xFFFFE667)
                                )
                            ),
                            shape = RoundedCornerShape(6.dp, 10.dp, 10.dp, 0.dp)
                        )
                ) {
                    Text(
                        text = stringResource(StringResources.hot_mytext),
                        modifier = Modifier.padding(
                            start = 2.dp,
                            top = 2.dp,
                            end = 5.dp,
                            bottom = 2.dp
                        ),
                        color = ThemeColors.baseColor(),
                        fontSize = 9.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Bold,
                        style = VenAppTheme.defaultTextStyle
                    )
                }
            }
            // The new badge shows whenever isNew is true, whatever isHot says.
            if (model?.isNew == true) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .wrapContentSize()
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFFFFB20),
                                    Color(0xFF6FFF3F)
                                )
                            ),
                            shape = RoundedCornerShape(6.dp, 10.dp, 10.dp, 0.dp)
                        )
                ) {
                    Text(
                        text = stringResource(StringResources.newtext),
                        modifier = Modifier.padding(
                            start = 4.dp,
                            top = 2.dp,
                            end = 3.dp,
                            bottom = 2.dp
                        ),
                        color = ThemeColors.baseColor(),
                        fontSize = 9.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Bold,
                        style = VenAppTheme.defaultTextStyle
                    )
                }
            }


            // A 34dp strip pinned to the bottom of the card; its gradient is drawn first, so the
            // caption appears on top of it.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .align(Alignment.BottomCenter)
            ) {
                Canvas(Modifier.fillMaxSize()) {
                    drawGradientBackground(this)
                }
                // The caption falls back to an empty string when any link in the language chain is
                // null.
                val name = detail
                    ?.independentProperties
                    ?.materialLang
                    ?.data
                    ?.lang
                    ?.getTransByLanguage() ?: ""
                // Long names end in an ellipsis instead of overflowing the strip.
                Text(
                    text = name,
                    modifier = Modifier.align(Alignment.Center),
                    color = ThemeColors.titleTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow
                        .Ellipsis
                )
            }
        }
    }
}
