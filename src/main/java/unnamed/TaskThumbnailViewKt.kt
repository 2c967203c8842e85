/*
 * Shows a URL's thumbnail only while its container overlaps the screen area. The Box reports its
 * position after layout, updateVisibility compares that rectangle with the display size and writes
 * the result into remembered state, and that state decides whether AsyncImage is composed at all,
 * so an off-screen thumbnail makes no image request.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import coil3.request.ImageRequest

@Composable
fun TaskThumbnailView(url: String) {
    // 存储图片是否在可视区域内的状态
    val isVisible = remember {
        // Starts false, so no image is requested until the first layout pass reports a position.
        mutableStateOf(false)
    }

    val context = LocalContext.current
    // 获取屏幕宽高（像素单位）
    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels
    // The callback runs after layout and again when the Box moves, for example while scrolling, so
    // visibility follows the element's current position.
    Box(modifier = Modifier.fillMaxSize().onGloballyPositioned { coordinates ->
        updateVisibility(
            state = isVisible,
            screenWidth = screenWidth,
            screenHeight = screenHeight,
            coordinates = coordinates
        )
    }, contentAlignment = Alignment.TopStart) {
        if (isVisible.value) {
            val request = ImageRequest.Builder(context).data(url).build()
            // Placeholder and error use the same drawable, so a thumbnail still loading and one
            // that failed look alike.
            AsyncImage(model = request, contentDescription = "", modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(DrawableIds.not_load_task_img),
                error = painterResource(DrawableIds.not_load_task_img), contentScale = ContentScale.Crop)
        }
    }
}

/**
 * 根据元素在根布局中的位置判断其是否与屏幕相交，并写入状态
 */
private fun updateVisibility(
    state: MutableState<Boolean>,
    screenWidth: Int,
    screenHeight: Int,
    coordinates: LayoutCoordinates
) {
    val pos = coordinates.positionInRoot()
    val size = coordinates.size
    val x = pos.x
    val y = pos.y

    // 曝光判断：元素与屏幕有有效交集（只要相交就可见）
    val isInView = x + size.width > 0f &&
            x < screenWidth &&
            y + size.height > 0f &&
            y < screenHeight

    state.value = isInView
}
