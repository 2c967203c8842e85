/*
 * Holds composable lambdas for a video generation page, each stored as a val so callers can pass
 * it in as a content block. The LazyItemScope blocks are item content for a lazy list and always
 * render. The AnimatedContentScope blocks receive a GenerateVideoState.ModelType, which is the
 * animated content's target state, and use it to decide whether to draw anything and what to draw.
 * Nothing here keeps state. Every section header repeats the same white 12.sp text with 12.dp
 * start padding, so a style change must be made in each block.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ImageToVideoPageLambdas {
    
    /**
     * Always calls modelSwitchView with hasSound fixed to true, whatever model is selected.
     */
    val dividerItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        ModelSwitchView(true)
    }
    
    /**
     * Picks the image input by model: HUOSHAN_LITE and VEO3 get DoubleInputImageView, and every
     * other type goes to inputImageView, including any type added to the enum later. For example,
     * SORA2 takes the else branch.
     */
    val styleLabelLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        when(it) {
            GenerateVideoState.ModelType.HUOSHAN_LITE, GenerateVideoState.ModelType.VEO3 -> DoubleInputImageView()
            else -> InputImageView()
        }
    }
    
    /**
     * Shows the sound row only for models outside the six listed here. For any of those six the
     * block emits nothing, so its slot is empty. A newly added ModelType gets the row unless it is
     * also added to this list.
     */
    val soundRowLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        if (it != GenerateVideoState.ModelType.HAILUO && 
            it != GenerateVideoState.ModelType.KELING && 
            it != GenerateVideoState.ModelType.SORA2 && 
            it != GenerateVideoState.ModelType.HUOSHAN_LITE && 
            it != GenerateVideoState.ModelType.HUOSHAN_PRO && 
            it != GenerateVideoState.ModelType.VEO3) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(StringResources.enable_sound),
                    color = Color.White,
                    fontSize = 12.sp,
                )
                // The weighted spacer takes up the leftover width, which pushes the switch to the
                // end of the row, opposite the label.
                Spacer(modifier = Modifier.weight(1f))
                // The switch is always passed enable = true, and nothing from the chosen model
                // reaches it.
                SwitchButtonView(true)
            }
        }
    }
    
    /**
     * Only PIXVER shows the style header and list; every other type renders nothing here.
     */
    val styleLabelContent: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        if (it == GenerateVideoState.ModelType.PIXVER) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .fillMaxWidth(),
                    text = stringResource(StringResources.style),
                    color = Color.White,
                    fontSize = 12.sp,
                )
                StyleListView()
            }
        }
    }
    
    /**
     * Only VEO3 shows the model header and ModeSelectView.
     */
    val modelLabelLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        if (it == GenerateVideoState.ModelType.VEO3) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .fillMaxWidth(),
                    text = stringResource(StringResources.model),
                    color = Color.White,
                    fontSize = 12.sp,
                )
                ModeSelectView()
            }
        }
    }
    
    /**
     * Unlike the blocks around it, this one takes no model and always shows the duration header
     * and DurationView.
     */
    val durationItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .fillMaxWidth(),
                text = stringResource(StringResources.duration),
                color = Color.White,
                fontSize = 12.sp,
            )
            DurationView()
        }
    }
    
    /**
     * Resolution appears for PIXVER, HUOSHAN_PRO, HAILUO, HUOSHAN_LITE and VEO3. KELING and SORA2,
     * for example, get nothing from this block.
     */
    val resolutionLabelLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        if (it == GenerateVideoState.ModelType.PIXVER ||
            it == GenerateVideoState.ModelType.HUOSHAN_PRO ||
            it == GenerateVideoState.ModelType.HAILUO || 
            it == GenerateVideoState.ModelType.HUOSHAN_LITE || 
            it == GenerateVideoState.ModelType.VEO3) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .fillMaxWidth(),
                    text = stringResource(StringResources.resolution),
                    color = Color.White,
                    fontSize = 12.sp,
                )
                ResolutionView()
            }
        }
    }
    
    /**
     * Aspect ratio appears only for SORA2, HUOSHAN_PRO, HUOSHAN_LITE and VEO3. This set differs
     * from the resolution set: PIXVER and HAILUO get resolution but no aspect ratio, while SORA2
     * gets aspect ratio but no resolution.
     */
    val aspectRatioLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
        if (it == GenerateVideoState.ModelType.SORA2 || 
            it == GenerateVideoState.ModelType.HUOSHAN_PRO || 
            it == GenerateVideoState.ModelType.HUOSHAN_LITE || 
            it == GenerateVideoState.ModelType.VEO3) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .fillMaxWidth(),
                    text = stringResource(StringResources.aspect_ratio),
                    color = Color.White,
                    fontSize = 12.sp,
                )
                AspectratioView()
            }
        }
    }
}
