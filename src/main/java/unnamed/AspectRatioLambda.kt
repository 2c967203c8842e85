/*
 * The aspect-ratio section of the text-to-video settings: a caption over AspectRatioView, whose
 * choices follow the model. Every model has ratios to offer for a video made from text alone.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val AspectRatioLambda: @Composable AnimatedContentScope.(GenerateVideoState.ModelType) -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringResources.aspect_ratio),
            modifier = Modifier.padding(start = 12.dp),
            color = ThemeColors.textColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.W400
        )
        AspectRatioView()
    }
}
