/*
 * Draws a tappable 56dp row that shows the icon and display name of the currently chosen video
 * model, with a fixed label and a trailing arrow. The chosen model is read from the
 * GenerateVideoLocals.local composition local. Tapping the row sets the Boolean state returned by
 * rememberAiModeChoiceDialog to true through showDialog. That state is created from the
 * isImageToVideo flag.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvinix.ven.common.composeDialog.imagetovideo.aiModeChoiceDialog
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun ModelSwitchView(isImageToVideo:Boolean){
    // The returned MutableState<Boolean> is what showDialog flips, so it must be remembered here
    // rather than created per click.
    val showAiModeChoiceDialog = aiModeChoiceDialog(isImageToVideo)
    val state = GenerateVideoLocals.local.current
    Row(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth()
            .height(56.dp)
            .antiShakeClick{
                showDialog(showAiModeChoiceDialog)
            }
            .background(Color(0xFF242427), shape = RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(
                when(state.state.value){
                    GenerateVideoState.ModelType.HAILUO -> DrawableIds.hailuo_icon
                    GenerateVideoState.ModelType.PIXVER -> DrawableIds.pixver_icon
                    GenerateVideoState.ModelType.KELING -> DrawableIds.keling_icon
                    GenerateVideoState.ModelType.HUOSHAN_LITE -> DrawableIds.firetown_icon
                    // HUOSHAN_LITE and HUOSHAN_PRO share one icon, so only the text at the right
                    // end tells them apart.
                    GenerateVideoState.ModelType.HUOSHAN_PRO -> DrawableIds.firetown_icon
                    GenerateVideoState.ModelType.SORA2 -> DrawableIds.sora2_icon
                    GenerateVideoState.ModelType.VEO3 -> DrawableIds.veo_icon
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .size(32.dp)
                .padding(start = 12.dp)
        )

        Text(
            text = stringResource(StringResources.model),
            modifier = Modifier.padding(start = 8.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        // The weight takes all width left over in the row, which pushes the model name and arrow
        // to the end.
        Spacer(modifier = Modifier.fillMaxHeight().weight(1f))

     Text(
     text = when(state.state.value){
         GenerateVideoState.ModelType.HAILUO -> stringResource(StringResources.hailuo02)
         GenerateVideoState.ModelType.PIXVER -> stringResource(StringResources.pixverse4_5)
         GenerateVideoState.ModelType.KELING -> stringResource(StringResources.kling2_1)
         GenerateVideoState.ModelType.HUOSHAN_LITE -> stringResource(StringResources.seedance_lite)
         GenerateVideoState.ModelType.HUOSHAN_PRO -> stringResource(StringResources.seedance_pro)
         GenerateVideoState.ModelType.SORA2 -> stringResource(StringResources.sora2)
         GenerateVideoState.ModelType.VEO3 -> stringResource(StringResources.Veo_3_1)
     },
     color = Color.White.withAlpha(0.5f),
     fontSize = 12.sp,
     fontWeight = FontWeight.W400
     )

        Image(
            painter = painterResource(DrawableRes.svg_next_icon),
            contentDescription = "",
            modifier = Modifier.padding(end = 12.dp)
        )
    }
}

/**
 * Sets the state to true only and never back to false.
 */
fun showDialog(mutableState: MutableState<Boolean>){
    mutableState.value=true
}
