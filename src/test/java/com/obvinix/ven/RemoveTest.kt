/*
 * The removal tools as a person starts them: watermark removal on a video (the page's player shown by the video
 * view) and video background removal (frame and trim of the chosen range). The host has no video decoder, GL or
 * encoder: the tests give the platform's metadata reader, frame grabber and extractor what a device would read from the file.
 */
package com.obvinix.ven

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.PlayerView
import android.view.View
import android.view.ViewGroup
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.removebg.RemoveBgActivity
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoveTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A signed-in guest, as the launch screen leaves one. */
    private fun guest() {
        AppDriver.server
        if (!DataHelper.getUser()?.authorizationToken.isNullOrEmpty()) return
        val vm = UserViewModel()
        var done = false
        vm.viewModelScope.launch { vm.refreshUserData(app); done = true }
        AppDriver.until(15.0) { done }
    }

    /** A video file, with what a device's decoder would read from it: size, length, frames and one track. */
    private fun video(name: String, ms: Long = 3000): String {
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val source = DataSource.toDataSource(file.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        val frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        for (t in listOf(0L, 1_000_000L)) ShadowMediaMetadataRetriever.addFrame(source, t, frame)
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), ByteArray(2048) { 1 })
        return file.path
    }

    private fun intent(cls: Class<*>, vararg extras: Pair<String, Any?>) = Intent().setComponent(ComponentName(app, cls)).apply {
        for ((k, v) in extras) when (v) {
            is String -> putExtra(k, v)
            is Boolean -> putExtra(k, v)
        }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Runs the app (in real time too: uploads and polls run on worker threads) until [done] holds. */
    private fun waitFor(seconds: Long = 25, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            AppDriver.run(0.2)
        }
        return done()
    }

    @Test
    fun videoWatermarkRemovalShowsThePagePlayerInTheVideoView() {
        guest()
        val clip = video("water.mp4")
        val screen = AppDriver.launch(intent(RemoveWaterActivity::class.java, "videopath" to clip, "isphoto" to false,
            "isonline" to false, "isfirst" to true), 3.0)
        // The page's player is the one the video view shows.
        assertTrue(views(screen.window.decorView).any { it is PlayerView && it.player != null })
        assertTrue(AppDriver.texts(screen).contains("Process now"))
    }

    @Test
    fun backgroundRemovalTrimsTheChosenRange() {
        guest()
        val clip = video("cutout.mp4")
        val cuts = File(app.cacheDir, "video_handler/video_cropping")
        cuts.deleteRecursively()
        val screen = AppDriver.launch(intent(RemoveBgActivity::class.java, "path" to clip), 3.0)
        assertTrue(AppDriver.tap(screen, "AI_Cutout"))
        // The frame at 1 s is saved and the range is cut into the cropping folder, ready for the upload.
        assertTrue(waitFor { cuts.listFiles()?.any { it.name.startsWith("cutout_0_3000") } == true })
    }
}
