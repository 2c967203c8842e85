/*
 * Draws the 80dp "add video" tile for the feedback screen and starts video picking when it is
 * tapped. A debounced tap calls launchVideoPicker, which runs checkAndPickVideo on a background
 * dispatcher. That function checks permission and, only if the check passes, switches to the main
 * thread to open the media picker. The count text reads the size of whichever list the caller
 * passes in, so it updates on recomposition when that list changes.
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
 * 反馈页「添加视频」按钮：
 * 白色半透明底 + 视频 icon + `x/1` 计数字符串。
 */
class FeedbackVideoSlot() {

    companion object {
        /**
         * 去抖点击入口：在后台协程中触发反馈视频的权限检查与挑选流程。
         *
         * @param scope      协程 scope
         * @param context    上下文
         * @param launcher   挑视频的 ManagedActivityResultLauncher
         */
        fun launchVideoPicker(
            scope: CoroutineScope,
            context: Context,
            launcher: ManagedActivityResultLauncher<*, *>
        ) {
            // The background launch keeps PermissionHelper.check off the main thread; the
            // coroutine is tied to the caller's scope, so a cancelled scope abandons the pick.
            scope.launch(Dispatchers.Default) {
                checkAndPickVideo(context, launcher)
            }
        }
    }

    /**
     * The receiver is AnimatedVisibilityScope, so callers must invoke this from inside an
     * AnimatedVisibility block.
     */
    @Composable
    fun AnimatedVisibilityScope.drawVideoSlot(
        context: Context,
        launcher: ManagedActivityResultLauncher<*, *>,
        coroutineScope: CoroutineScope,
        imgList: SnapshotStateList<String>,
    ) {
        // Padding precedes size, so the 12dp top and end gap lies outside both the click target
        // and the tinted background.
        Box(
            modifier = Modifier
                .padding(top = 12.dp, end = 12.dp)
                .size(80.dp)
                .antiShakeClick {
                    launchVideoPicker(coroutineScope, context, launcher)
                }
                .background(
                    Color.White.withAlpha(alpha = .1f),
                    shape = RoundedCornerShape(6.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.feed_back_video),
                    contentDescription = ""
                )
                // An empty list shows "0/1", and one entry shows "1/1".
                Text(
                    "${imgList.size}/1",
                    color = Color.White.withAlpha(.5f),
                    fontSize = 12.sp
                )
            }
        }
    }
}
