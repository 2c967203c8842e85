/*
 * Plays one audio file for a Compose page. state and position are Compose state, so the page's
 * play icon and time label follow playback. play starts a file, or resumes it where pause left it;
 * pause stops output and goes back to IDLE with the position kept; the end of the file also goes
 * back to IDLE, at the start. release frees the player when the page leaves.
 */
package com.obvinix.ven.common.utils

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import android.util.Log

class AudioPlayer(private val context: Context) {

    enum class PlaybackState { IDLE, PLAYING }

    var state by mutableStateOf(PlaybackState.IDLE)
        private set

    /** Playback position in milliseconds. */
    var position by mutableLongStateOf(0L)
        private set

    private var player: MediaPlayer? = null
    private var currentPath: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            player?.let { position = it.currentPosition.toLong() }
            if (state == PlaybackState.PLAYING) handler.postDelayed(this, 100L)
        }
    }

    fun play(path: String) {
        try {
            val current = player
            if (current != null && path == currentPath) {
                current.start()
            } else {
                current?.release()
                currentPath = null
                player = MediaPlayer()
                player?.apply {
                    setDataSource(context, android.net.Uri.parse(path))
                    setOnCompletionListener {
                        state = PlaybackState.IDLE
                        position = 0L
                        it.seekTo(0)
                    }
                    prepare()
                    start()
                }
                currentPath = path
            }
            state = PlaybackState.PLAYING
            handler.post(ticker)
        } catch (e: Exception) {
            Log.e("AudioPlayer", "cannot play $path", e)
            state = PlaybackState.IDLE
        }
    }

    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
        state = PlaybackState.IDLE
    }

    fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        currentPath = null
        state = PlaybackState.IDLE
    }
}
