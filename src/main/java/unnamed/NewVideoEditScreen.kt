/*
 * Content of the multi-track editor: the timeline editor over one TimelineState, which starts with
 * a video track holding the opened video as its first clip (its real length in seconds, read from
 * the file).
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.obvinix.ven.model.videoedit.VideoClip
import com.obvinix.ven.model.videoedit.rememberTimelineState
import com.obvinix.ven.model.videoedit.tracks
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NewVideoEditScreen {
    @Composable
    fun Content() {
        val path = VideoPathLocal.local.current.path
        val state = rememberTimelineState()
        LaunchedEffect(path) {
            if (path == null || state.tracks.isNotEmpty()) return@LaunchedEffect
            val seconds = withContext(Dispatchers.IO) { VideoInfoReader.read(path)?.duration ?: 0f }
            state.addTrack(File(path).name)
            state.addClipToTrack(0, VideoClip(name = File(path).name, startTime = 0f, duration = seconds, trackIndex = 0))
        }
        VideoEditorTimeline(modifier = Modifier.fillMaxSize().statusBarsPadding(), state = state)
    }
}
