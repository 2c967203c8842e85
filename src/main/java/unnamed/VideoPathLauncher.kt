/*
 * Reads the "path" string extra from an activity result and runs SetLoadingTrue, then
 * SetLoadingFalse, on the main dispatcher. When a path exists, it reports it on a
 * Default-dispatcher coroutine in scope and passes it to NewVideoEditActivity.LAUNCHER.launch.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.common.composeDialog.discord.SetLoadingFalse
import com.obvinix.ven.common.composeDialog.discord.SetLoadingTrue
import com.obvinix.ven.ui.videoedit.NewVideoEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun VideoPathLauncher(result: ActivityResult, loading: MutableState<Boolean>, scope: CoroutineScope, context: Context) {
    val intent = result.data
    val path = intent?.getStringExtra("path")
    withContext(Dispatchers.Main) {
        SetLoadingTrue(loading)
    }
    withContext(Dispatchers.Main) {
        SetLoadingFalse(loading)
    }
    // A null result intent or a missing extra skips both the report and the launch.
    path?.let { videoPath->
        scope.launch(Dispatchers.Default) {
            reportSelectEvent(videoPath, context)
        }
        NewVideoEditActivity.LAUNCHER.launch(context, videoPath)
    }
}
