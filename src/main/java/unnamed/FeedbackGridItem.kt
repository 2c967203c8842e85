/*
 * Places the "add image" tile in a lazy grid cell while fewer than four images are selected.
 * Visibility follows the shared SnapshotStateList, so removing an image animates the tile back in.
 */
package unnamed

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

/**
 * 反馈页「添加图片」格：已选图片少于 4 张时显示，否则隐藏。
 */
class FeedbackGridItem {

    @Composable
    fun LazyGridItemScope.drawItem(
        columnScope: ColumnScope,
        mImgList: SnapshotStateList<String>,
        coroutineScope: CoroutineScope,
        context: Context,
        imgLauncher: ManagedActivityResultLauncher<*, *>,
    ) {
        // Uses the passed ColumnScope's AnimatedVisibility: at size 3 the tile shows, and at size
        // 4 it animates out.
        columnScope.AnimatedVisibility(
            visible = mImgList.size < 4,
        ) {
            val imgSlotReal = FeedbackPhotoSlot()
            imgSlotReal.run {
                drawPhotoSlot(context,imgLauncher,coroutineScope,mImgList)
            }
        }
    }
}

/** The tile as FeedbackPage places it in the image grid's trailing cell. */
@Composable
fun LazyGridItemScope.FeedbackGridItem(
    columnScope: ColumnScope,
    mImgList: SnapshotStateList<String>,
    coroutineScope: CoroutineScope,
    context: Context,
    imgLauncher: ManagedActivityResultLauncher<*, *>,
) = with(FeedbackGridItem()) { drawItem(columnScope, mImgList, coroutineScope, context, imgLauncher) }
