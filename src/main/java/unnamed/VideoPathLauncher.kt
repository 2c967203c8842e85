/*
 * Reads the "path" string extra from an activity result and runs SetLoadingTrue, then
 * SetLoadingFalse, on the main dispatcher. When a path exists, it reports it on a
 * Default-dispatcher coroutine in scope and passes it to NewVideoEditActivity.LAUNCHER.start.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obvinix.ven.ui.videoedit.NewVideoEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun VideoPathLauncher(result: ActivityResult, loading: MutableState<Boolean>, scope: CoroutineScope, context: Context) {
    val intent = result.data
    val path = intent?.getStringExtra("path")
    withContext(Dispatchers.Main) {
        unnamed.SetLoadingTrue()
    }
    withContext(Dispatchers.Main) {
        unnamed.SetLoadingFalse()
    }
    // A null result intent or a missing extra skips both the report and the launch.
    path?.let { videoPath->
        scope.launch(Dispatchers.Default) {
            videoPath.reportCoverSelected(context)
        }
        NewVideoEditActivity.LAUNCHER.start(context, videoPath)
    }
}
