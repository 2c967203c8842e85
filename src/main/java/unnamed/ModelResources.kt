/*
 * The label and the preview icon of each video enhance model: the label is the model's name from
 * getModelTypeInfo, the icon its videopreview mipmap. Types that are no video model get the
 * compare icon. Also the save button's face on the enhancer's result page.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

fun modelResources(modelType: AiModelTypes): Pair<Int, Int> = getModelTypeInfo(modelType).first to when (modelType) {
    AiModelTypes.SPEED_VE -> DrawableIds.videopreview_generalspeed
    AiModelTypes.FACE_VE -> DrawableIds.videopreview_faceenhance
    AiModelTypes.K4_VE -> DrawableIds.videopreview_enlage4k
    AiModelTypes.ANIMATION_VE -> DrawableIds.videopreview_animerestoration
    AiModelTypes.MOIVE_VE -> DrawableIds.videopreview_filmrestoration
    AiModelTypes.NEWORK_VIDEO_VE -> DrawableIds.videopreview_networkrepair
    AiModelTypes.DIF_MOIVE_VE -> DrawableIds.video_preview_adult_film
    AiModelTypes.SENCE_VE -> DrawableIds.videopreview_landscapeenhance
    AiModelTypes.NIGHT_SENCE_VE -> DrawableIds.videopreview_lowlightenhance
    AiModelTypes.COLOR_VE -> DrawableIds.videopreview_colorenhance
    AiModelTypes.BW_VE -> DrawableIds.videopreview_colorize
    else -> DrawableIds.videopreview_compare
}

val saveButtonContent: @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize().background(
            Brush.horizontalGradient(listOf(ThemeColors.buttonGradientStart(), ThemeColors.buttonGradientEnd()))
        ),
        contentAlignment = Alignment.Center
    ) {
        Text(text = stringResource(StringResources.save), color = ThemeColors.buttonText(), fontSize = 16.sp)
    }
}
