/*
 * Draws the 80dp "add image" tile for the feedback screen and starts image picking when it is
 * tapped. The composable reads the size of the shared image list to show an "n/4" count, so it
 * recomposes whenever entries are added or removed. A debounced tap calls launchPhotoPicker, which
 * moves to a background dispatcher before calling checkAndPickImages with the caller's launcher.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvinix.ven.common.composeUtils.antiShakeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 反馈页「添加图片」按钮：半透明白底 + 图片 icon + `x/4` 计数，点击后启动图片挑选流程。
 */
class FeedbackPhotoSlot {

    companion object {
        /**
         * 去抖点击入口：在后台协程中启动反馈图片的挑选流程。
         *
         * @param scope      协程 scope
         * @param context    上下文
         * @param launcher   挑图 intent 的 ManagedActivityResultLauncher
         */
        fun launchPhotoPicker(
            scope: CoroutineScope,
            context: Context,
            launcher: ManagedActivityResultLauncher<*, *>
        ) {
            // Runs on Dispatchers.Default so the work in checkAndPickImages stays off the main
            // thread; the coroutine belongs to the given scope, so cancelling that scope drops a
            // pending pick.
            scope.launch(Dispatchers.Default) {
                checkAndPickImages(context, launcher)
            }
        }
    }

    /**
     * The receiver is AnimatedVisibilityScope, so this can only be called inside an
     * AnimatedVisibility content block, as FeedbackGridItem does.
     */
    @Composable
    fun AnimatedVisibilityScope.drawPhotoSlot(
        context: Context,
        launcher: ManagedActivityResultLauncher<*, *>,
        coroutineScope: CoroutineScope,
        imgList: SnapshotStateList<String>,
    ) {
        // Padding comes before size, so the 12dp top and end gap sits outside the tinted,
        // clickable 80dp square.
        Box(
            modifier = Modifier.padding(top = 12.dp, end = 12.dp).size(80.dp)
                .background(Color.White.withAlpha(0.1f), shape = RoundedCornerShape(6.dp))
                .antiShakeClick { launchPhotoPicker(coroutineScope, context, launcher) },
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.feed_back_image),
                    contentDescription = "",
                )
                // With two images selected this reads "2/4"; the 4 matches the limit
                // FeedbackGridItem uses to hide the tile.
                Text("${imgList.size}/4", color = Color.White.withAlpha(alpha = .5f), fontSize = 12.sp)
            }
        }
    }
}
