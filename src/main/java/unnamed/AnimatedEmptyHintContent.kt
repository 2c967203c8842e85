/*
 * Shows a video-slot hint inside a column only while no paths have been picked, animating it in
 * and out as the shared list changes. Because visibility reads pickedPaths, adding the first path
 * hides the slot and removing the last one shows it again. The scope, context and launcher are
 * only passed on to FeedbackVideoSlot.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

class AnimatedEmptyHintContent(
    private val columnScope: ColumnScope,
    private val pickedPaths: SnapshotStateList<String>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    @Composable
    fun AnimatedEmptyHint(lazyGridItemScope: LazyGridItemScope) {
        with(columnScope) {
            AnimatedVisibility(
                visible = pickedPaths.isEmpty(),
                content = {
                    FeedbackVideoSlot().run {
                        // drawVideoSlot gets the AnimatedVisibility scope as its receiver, not the
                        // column scope.
                        drawVideoSlot(context, launcher, scope, pickedPaths)
                    }
                }
            )
        }
    }
}
