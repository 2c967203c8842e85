/*
 * Two composables drive a media-folder picker. DirSelect shows a header row with the current
 * folder name for the selected tab, and tapping it flips the shared expanded flag while its arrow
 * icon rotates to match. DirsView watches the same flag and, while it is true, slides in a
 * dropdown of folders that it loads from the view model for the selected tab. Picking a folder
 * collapses the dropdown, then either passes the path to the optional callback or has the view
 * model select it, so both composables need the same expanded and tab state objects.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel

@Composable
fun DirSelect(expanded: MutableState<Boolean>, selectedTab: MutableIntState) {

    val context = LocalContext.current

    val v = ContextUtils.findActivity(context)

    // With no activity found, the view model stays null, so no path is observed and the label
    // keeps its last value.
    val viewModel: MediaPickerViewModel? = v?.let { viewModel() }

    // The tab's ordinal alone picks the LiveData to observe; any value other than the image and
    // video ordinals falls through to audio.
    val imagePathInfo = when (selectedTab.intValue) {
        MediaSourceType.IMAGE.ordinal -> {
            viewModel?.getImageDirPath()?.observeAsState()
        }

        MediaSourceType.VIDEO.ordinal -> {
            viewModel?.getVideoDirPath()?.observeAsState()
        }

        else -> {
            viewModel?.getAudioDirPath()?.observeAsState()
        }
    }

    val dirName = remember { mutableStateOf("") }

    val space = remember {
        mutableFloatStateOf(0f)
    }

    // Runs again whenever the observed path changes. A path equal to the fixed marker string shows
    // the localized all label. Otherwise the second-to-last segment of a slash split is used, so
    // "/sdcard/DCIM/Camera/" gives "Camera" and "/sdcard/Pictures/a.jpg" gives "Pictures". A path
    // with no slash is shown whole, and a null path leaves the label unchanged.
    LaunchedEffect(imagePathInfo?.value) {
        dirName.value =
            if (imagePathInfo?.value == "22b4c053-140c-4276-83f8-7aebf245f539") {
                context.getString(StringResources.all)
            } else if (imagePathInfo?.value != null) {
                val split = imagePathInfo.value!!.split("/")
                if (split.size >= 2) {
                    split[split.size - 2]
                } else {
                    imagePathInfo.value ?: ""
                }
            } else return@LaunchedEffect
    }

    Row(
        modifier = Modifier
            .defaultMinSize(minWidth = 100.dp)
            .height(32.dp)
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .onGloballyPositioned { coordinates ->
                space.floatValue = (coordinates.size.height + 17.toPx()).toFloat()
            }
            .clickable {
                // Flipping this shared flag is what opens or closes DirsView's dropdown.
                expanded.value = !expanded.value
            }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ){

        // The arrow turns to 180 degrees when open and to 360 when closed, over 300 ms, so closing
        // keeps turning the same way instead of reversing.
        val rotation by animateFloatAsState(
            targetValue = if (expanded.value) 180f else 360f,
            animationSpec = tween(300, easing = FastOutSlowInEasing),
            label = "rotation"
        )

        Text(dirName.value, modifier = Modifier.padding(end = 4.dp), fontSize = 16.sp, color = Color.White, style = DefaultTextStyle)

        Image(painter =  painterResource(DrawableIds.choice_mark) , contentDescription = null, modifier = Modifier.size(16.dp).graphicsLayer {
            rotationZ = rotation
        })

    }
}

@Composable
internal fun DirsView(
    expanded: MutableState<Boolean>,
    selcetion: MutableIntState,
    viewModel: MediaPickerViewModel?,
    paddingTop: MutableState<Dp>,
    callback: ((String) -> Unit)? = null
) {

    // Screen height in pixels, used as the slide offset so the dropdown enters and leaves from
    // fully below the visible area.
    val testHeight = with(LocalDensity.current){
        LocalConfiguration.current.screenHeightDp.dp.roundToPx()
    }

    val data = remember { mutableStateOf<Map<String, List<MediaItem2>>?>(null) }

    // Reading the media list here makes the effect below run again when the list changes, which
    // reloads folders for the current tab.
    val videoPathList = viewModel?.getMediaList()?.value

    LaunchedEffect(videoPathList) {
        when (selcetion.intValue) {
            MediaTab.VIDEO.ordinal -> {
                data.value = viewModel?.getVideoDirs()
            }
            MediaTab.PHOTO.ordinal -> {
                data.value = viewModel?.getPhotoDirs()
            }
            MediaTab.AUDIO.ordinal -> {
                data.value = viewModel?.getAudioDirs()
            }
        }
    }

    // Also reloads folders when the tab changes; a tab that matches none of the three ordinals
    // leaves the previous data in place.
    LaunchedEffect(selcetion.intValue){
        when (selcetion.intValue) {
            MediaTab.VIDEO.ordinal -> {
                data.value = viewModel?.getVideoDirs()
            }
            MediaTab.PHOTO.ordinal -> {
                data.value = viewModel?.getPhotoDirs()
            }
            MediaTab.AUDIO.ordinal -> {
                data.value = viewModel?.getAudioDirs()
            }
        }
    }

    AnimatedVisibility(
        visible = expanded.value,
        enter = slideInVertically(
            initialOffsetY = { testHeight } // 从下方滑入
        ),
        exit = slideOutVertically(
            targetOffsetY = { testHeight } // 从下方滑出
        )
    ) {
        // Until folder data has loaded, the visible block renders nothing.
        val dataResult = data.value?: return@AnimatedVisibility
        // Top padding follows caller-owned state, so changing it moves the list without reloading
        // data.
        PhotoPickerDropdown(
            photos = dataResult,
            selcetion= selcetion,
            onPhotoClick = { path ->
                expanded.value = false
                if (callback != null){
                    callback.invoke(path)
                }else{
                    // Without a callback, the tab is mapped to a source type, and any tab that is
                    // not audio or photo is treated as video.
                    viewModel?.selectDir(path, when(selcetion.intValue){
                        MediaTab.AUDIO.ordinal -> MediaSourceType.AUDIO
                        MediaTab.PHOTO.ordinal -> MediaSourceType.IMAGE
                        else -> MediaSourceType.VIDEO
                    })
                }
            },
            modifier =  Modifier.padding(top = paddingTop.value)
        )
    }

}
