/*
 * Background music of the PAG preview: a MediaPlayer that answers duration() with -1 while no
 * track is prepared, so the preview falls back to its own clock.
 */
package unnamed

import android.media.MediaPlayer
import android.util.Log

class AudioPlayer {
    private val player = MediaPlayer()
    private var prepared = false

    fun setDataSource(path: String) {
        prepared = try {
            player.reset()
            player.setDataSource(path)
            player.prepare()
            true
        } catch (e: Exception) {
            Log.e("AudioPlayer", "cannot prepare $path", e)
            false
        }
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        player.setOnCompletionListener(listener)
    }

    fun duration(): Int = if (prepared) player.duration else -1

    fun currentPosition(): Int = if (prepared) player.currentPosition else 0

    fun start() {
        if (prepared) player.start()
    }

    fun pause() {
        if (prepared && player.isPlaying) player.pause()
    }

    fun seekTo(ms: Int) {
        if (prepared) player.seekTo(ms)
    }

    fun release() {
        prepared = false
        player.release()
    }
}
