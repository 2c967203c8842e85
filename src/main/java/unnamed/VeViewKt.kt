/*
 * Two composables build a player screen's header and its lower control panel, both reading a
 * shared player holder from LocalPlayerHolder. The header shows a back icon that finishes the
 * hosting activity and a title taken from modelResources for the holder's modelType. The lower
 * panel keeps a selected index for two cards and, through a LaunchedEffect keyed on that index,
 * seeks the holder's player to the matching media item at the current playback time. Its save
 * button only sets the caller's saveState to true, so the caller that owns that state decides what
 * saving means.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick

@Composable
fun VeTopView(
    saveState: MutableState<Boolean>
) {
    // The context is captured during composition because the click lambda runs later, outside
    // composition, and needs it to reach the activity.
    val context: Context = LocalContext.current
    // The holder supplies the modelType that chooses the title resource below.
    val holder = LocalPlayerHolder.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painterResource(R.drawable.back_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.CenterStart)
                .width(32.dp)
                .height(32.dp)
                .antiShakeClick {
                    // The safe call means a context with no reachable activity makes the back tap
                    // do nothing instead of throwing.
                    val activity = context.findActivity()
                    activity?.finish()
                }
        )
        // modelResources returns a pair whose first value is used here as a string resource id,
        // matching the label on the second card below.
        Text(
            text = stringResource(modelResources(holder.modelType).first),
            color = ThemeColors.titleColor(),
            fontSize = 18.sp,
            modifier = Modifier.align(Alignment.Center),
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
fun VeTopBomttom(
    saveState: MutableState<Boolean>
) {
    // 0 selects the original video, 1 the model's preview
    val selectedIndex = remember { mutableIntStateOf(1) }
    // Unlike VeTopView, this composable does not use the captured context.
    val context: Context = LocalContext.current
    val holder = LocalPlayerHolder.current
    val coroutineScope = rememberCoroutineScope()

    // Switch the player to the selected media item, keeping the current position
    LaunchedEffect(selectedIndex.intValue) {
        // The position is read before seeking so the switch keeps the playback time; with a null
        // player both calls are skipped, and a null position falls back to 0. The effect also runs
        // on first composition, so the player starts on item 1. For example, tapping the first
        // card at 12000 ms on item 1 calls seekTo(0, 12000).
        val position = holder.player?.currentPosition
        holder.player?.seekTo(
            selectedIndex.intValue,
            position ?: 0L
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both 120dp cards sit in one Box: the first at TopStart and the second aligned TopEnd,
        // inside 64dp side padding.
        Box(
            modifier = Modifier
                .padding(start = 64.dp, end = 64.dp, top = 30.dp, bottom = 27.dp)
                .fillMaxWidth()
                .height(96.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The unselected state still draws a 2dp border with a transparent brush, so both
            // cards keep the same size and switching selection does not shift the layout.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .border(
                        2.dp,
                        if (selectedIndex.intValue == 0)
                            Brush.horizontalGradient(listOf(ThemeColors.selectedBorderStart(), ThemeColors.selectedBorderEnd()))
                        else
                            Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)),
                        RoundedCornerShape(12.dp)
                    )
                    .background(
                        if (selectedIndex.intValue == 0)
                            Brush.horizontalGradient(listOf(ThemeColors.selectedBackgroundStart(), ThemeColors.selectedBackgroundEnd()))
                        else
                            Brush.horizontalGradient(listOf(ThemeColors.unselectedBackground(), ThemeColors.unselectedBackground())),
                        RoundedCornerShape(12.dp)
                    )
                    .width(120.dp)
                    .height(96.dp)
                    .antiShakeClick {
                        // Writing the index recomposes both cards' border and background and
                        // restarts the LaunchedEffect; tapping the card that is already selected
                        // writes the same value, so the effect does not run again.
                        selectedIndex.intValue = 0
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    Image(
                        painterResource(R.drawable.videopreview_original),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                    )
                    Text(
                        text = stringResource(R.string.org_video),
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(8.dp),
                        style = VenAppTheme.defaultTextStyle
                    )
                }
            }
            // This card mirrors the first one for index 1, with its icon and label taken from the
            // model's resources instead of fixed ones.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .align(Alignment.TopEnd)
                    .border(
                        2.dp,
                        if (selectedIndex.intValue == 1)
                            Brush.horizontalGradient(listOf(ThemeColors.selectedBorderStart(), ThemeColors.selectedBorderEnd()))
                        else
                            Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)),
                        RoundedCornerShape(12.dp)
                    )
                    .background(
                        if (selectedIndex.intValue == 1)
                            Brush.horizontalGradient(listOf(ThemeColors.selectedBackgroundStart(), ThemeColors.selectedBackgroundEnd()))
                        else
                            Brush.horizontalGradient(listOf(ThemeColors.unselectedBackground(), ThemeColors.unselectedBackground())),
                        RoundedCornerShape(12.dp)
                    )
                    .width(120.dp)
                    .height(96.dp)
                    .antiShakeClick {
                        selectedIndex.intValue = 1
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    // The second value of the modelResources pair is used as a drawable id for
                    // this card's icon.
                    Image(
                        painterResource(modelResources(holder.modelType).second),
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                    )
                    Text(
                        text = stringResource(modelResources(holder.modelType).first),
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(8.dp),
                        style = VenAppTheme.defaultTextStyle
                    )
                }
            }
        }
        // The transparent container color and empty contentPadding let saveButtonContent draw its
        // own background across the whole 56dp button, and a tap only raises the flag for the
        // caller to act on.
        Button(
            onClick = { saveState.value = true },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            ),
            contentPadding = PaddingValues(),
            shape = RoundedCornerShape(16.dp),
            content = saveButtonContent
        )
    }
}
