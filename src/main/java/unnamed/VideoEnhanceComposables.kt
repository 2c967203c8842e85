/*
 * Content of VideoEnhanceActivity, the video enhancer's landing screen: a back arrow and title,
 * the grid of enhance models with the one from LocalAppState chosen first, and an upload button.
 * The button opens the media picker for the chosen model (the photo tab when the state asks for a
 * photo, else the video and link tabs); the picked file goes on to VideoEditActivity, or to the
 * photo enhancer for a photo.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.photoenhance.PhotoEnhancerActivity
import com.obvinix.ven.ui.videoenhance.VideoEditActivity
import kotlinx.coroutines.launch

object VideoEnhanceComposables {
    val content: @Composable () -> Unit = {
        VenAppTheme {
            Surface(modifier = Modifier.fillMaxSize(), color = ThemeColors.background()) {
                videoEnhancePage()
            }
        }
    }
}

@Composable
fun videoEnhancePage() {
    val context = LocalContext.current
    val appState = LocalAppState.current
    val scope = rememberCoroutineScope()
    val selected = remember(appState.selectIndex) {
        mutableIntStateOf(AppState.MODELS.indexOf(appState.modelType).coerceAtLeast(0))
    }
    val modelType = AppState.MODELS[selected.intValue]
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = result.data?.getStringExtra("path")
        if (result.resultCode == Activity.RESULT_OK && !path.isNullOrEmpty()) {
            if (appState.isPhoto) PhotoEnhancerActivity.start(context, path, modelType)
            else VideoEditActivity.LAUNCHER.launch(context, path, modelType)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Image(
                painterResource(DrawableIds.back_icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(32.dp)
                    .align(Alignment.CenterStart)
                    .antiShakeClick { context.findActivity()?.finish() }
            )
            Text(
                text = stringResource(StringResources.al_video_enhance),
                color = ThemeColors.titleColor(),
                fontSize = 18.sp,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        Text(
            text = stringResource(StringResources.select_enhancement_scene),
            color = ThemeColors.cardLabel(),
            fontSize = 14.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            itemsIndexed(AppState.MODELS) { index, type ->
                val (name, icon) = modelResources(type)
                val isSelected = index == selected.intValue
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .border(
                            2.dp,
                            if (isSelected) Brush.horizontalGradient(listOf(ThemeColors.selectedBorderStart(), ThemeColors.selectedBorderEnd()))
                            else Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)),
                            RoundedCornerShape(12.dp)
                        )
                        .background(ThemeColors.unselectedBackground(), RoundedCornerShape(12.dp))
                        .antiShakeClick { selected.intValue = index }
                        .padding(12.dp)
                ) {
                    Image(painterResource(icon), contentDescription = "", modifier = Modifier.size(32.dp))
                    Text(text = stringResource(name), color = Color.White, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
                }
            }
        }
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    Brush.horizontalGradient(listOf(ThemeColors.buttonGradientStart(), ThemeColors.buttonGradientEnd())),
                    RoundedCornerShape(16.dp)
                )
                .antiShakeClick {
                    scope.launch {
                        if (PermissionChecker.checkPermission(storage = true)) {
                            val tabs = if (appState.isPhoto) arrayListOf(MediaType2.MediaTab.PHOTO.ordinal)
                            else arrayListOf(MediaType2.MediaTab.VIDEO.ordinal, MediaType2.MediaTab.DOWNLOAD.ordinal)
                            MediaPickerActivity.start(context, modelType, tabs, launcher)
                        }
                    }
                }
        ) {
            Text(text = stringResource(StringResources.avatars_upload), color = ThemeColors.buttonText(), fontSize = 16.sp)
        }
    }
}
