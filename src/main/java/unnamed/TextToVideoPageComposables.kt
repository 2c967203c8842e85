/*
 * Supplies the composable blocks that make up the text-to-video settings screen: some are
 * lazy-list item bodies, others are AnimatedContent bodies that receive the selected model type.
 * Each model-keyed block draws nothing unless its condition on the type holds, so the hosting
 * AnimatedContent adds or removes that section when the model changes. Each section pairs a 12 sp
 * caption, indented 12 dp, with a picker composable. Some entries only re-expose composables
 * defined elsewhere.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object TextToVideoPageComposables {
    /**
     * Its body is not empty: this lazy item draws the model switcher, with isVideoTab set to
     * false.
     */
    val emptyItemLambda: @Composable LazyItemScope.() -> Unit = {
        ModelSwitchView(isImageToVideo = false)
    }

    val aspectRatioLambda = AspectRatioLambda

    /**
     * Draws the style caption and style list only for PIXVER; for every other model type it draws
     * nothing.
     */
    val pixverLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit =
        {
            if (it == GenerateVideoState.ModelType.PIXVER) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(StringResources.style),
                        modifier = Modifier.padding(start = 12.dp),
                        color = ThemeColors.textColor(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400
                    )
                    TextToVideoStyleListView()
                }
            }
        }

    /**
     * Draws its section only for VEO3; unlike the other captions, this one is fixed white rather
     * than theme-coloured and fills the width itself.
     */
    val veo3Lambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit =
        {
            if (it == GenerateVideoState.ModelType.VEO3) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(StringResources.model),
                        modifier = Modifier.padding(start = 12.dp).fillMaxWidth(),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                    ModeSelectView()
                }
            }
        }

    /**
     * Has no model check, so the duration section shows for every model.
     */
    val durationItemLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(StringResources.duration),
                modifier = Modifier.padding(start = 12.dp),
                color = ThemeColors.textColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
            TextToVideoDurationView()
        }
    }

    val sora2Lambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        if (it != GenerateVideoState.ModelType.SORA2) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringResources.resolution),
                    modifier = Modifier.padding(start = 12.dp),
                    color = ThemeColors.textColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
                TextToVideoResolutionView()
            }
        }
    }
}
