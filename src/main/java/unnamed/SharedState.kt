/*
 * State shared by the background-removal screens through LocalState: the video being shown
 * (videoPath), the trimmed clip that was sent for removal (sourceVideoPath), the matte video that
 * came back (mattePath), the background the user picked, the ExoPlayer of the preview page and the
 * BgRemover of the replace page. The values the pages read are Compose state, so setting them
 * recomposes their readers.
 */
package unnamed

import android.os.Handler
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

open class SharedState(videoPath: String? = null, maskPath: String? = null, val isTask: Boolean = false) {
    var videoPath: String? by mutableStateOf(videoPath)
    var sourceVideoPath: String? by mutableStateOf(null)
    private var matte: String? by mutableStateOf(maskPath)
    val mattePath: String? get() = matte
    var backgroundVideoPath: String? by mutableStateOf(null)
    var player: ExoPlayer? by mutableStateOf(null)
    var bgRemover: BgRemover? by mutableStateOf(null)

    /** The live preview of the replace page: its renderer. */
    val previewView: BgRemover? get() = bgRemover

    fun setMattePath(path: String?) {
        matte = path
    }

    /** Clears or sets the chosen background image. */
    fun setImagePath(path: String?) {
        backgroundVideoPath = path
    }

    fun changeBackground(path: String?) {
        backgroundVideoPath = path
    }

    fun updatePlayer(player: ExoPlayer?) {
        this.player = player
    }

    fun currentPlayer(): ExoPlayer? = player

    /**
     * Records the trimmed clip as the source sent for removal and switches the player to it, on
     * the player's own thread.
     */
    fun prepare(path: String) {
        sourceVideoPath = path
        val p = player ?: return
        Handler(p.applicationLooper).post {
            p.setMediaItem(MediaItem.fromUri(path))
            p.prepare()
        }
    }
}
