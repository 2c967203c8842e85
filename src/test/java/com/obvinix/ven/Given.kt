/*
 * Test helper: what a test sets up before it drives the app, as a device would have it. A fresh install's guest (a new
 * device id, the guest account the app's own sign-in path makes for it on the server, its subscription data read), a
 * device that is online and lets the app read media, the launch screen's material load, and photo and video files
 * whose content the host's media framework reports as a device's decoder would.
 */
package com.obvinix.ven

import android.Manifest
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import unnamed.MaterialRepository
import java.io.File
import java.io.FileOutputStream

object Given {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The device is online (the app's uploads check it first) and the user let the app read media and record. */
    fun online() {
        AppDriver.server
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /** A fresh install's guest, online; with [gift] the new-user credits claimed through the app's own call. */
    fun freshGuest(tag: String, gift: Boolean = false) {
        online()
        DataHelper.setAdid("$tag-${System.nanoTime()}")
        DataHelper.setUser(null)
        DataHelper.setUserSubData(null)
        val vm = UserViewModel()
        vm.viewModelScope.launch { vm.refreshUserData(app) }
        assertTrue(AppDriver.until(15.0) { DataHelper.getUser() != null && DataHelper.getUserSubData() != null })
        if (gift) {
            vm.grantNewUserPoints(app, DataHelper.getUser()!!)
            assertTrue(AppDriver.until(10.0) { vm.pointsGiveawayState.value != null })
            DataHelper.setUserSubData(null)
            vm.fetchUserSubscription()
            assertTrue(AppDriver.until(10.0) { (DataHelper.getUserSubData()?.coins ?: 0) > 0 })
        }
    }

    /** The launch screen's material load, which fills the categories, templates and filters the pages read. */
    fun materials() = runBlocking {
        AppDriver.server
        val vm = NewMaterialViewModel()
        val tree = vm.fetchTreeFromNetwork(app)
        vm.loadCategoryGroups(MaterialRepository.getCategoryIds(tree), MaterialRepository.getGroupIds(tree))
    }

    /** A [w] x [h] one-colour picture in the app's cache, as JPEG (PNG when the name says so). */
    fun photo(name: String, w: Int = 800, h: Int = 600, color: Int = 0xFF3366AA.toInt()): File {
        val file = File(app.cacheDir, name)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val format = if (name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { bmp.compress(format, 90, it) }
        return file
    }

    /**
     * A video file in the app's cache, with what a device's decoder would read from it: [ms] long, [w] x [h], frames
     * at 0 and 1 s, one H.264 track at 30 frames a second and, with [sound], a sound track.
     */
    fun video(name: String, ms: Long = 3000, w: Int = 720, h: Int = 1280, sound: Boolean = false): String {
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val source = DataSource.toDataSource(file.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$w")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$h")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        val frame = Bitmap.createBitmap(w / 10, h / 10, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF33AA66.toInt()) }
        for (t in listOf(0L, 1_000_000L)) ShadowMediaMetadataRetriever.addFrame(source, t, frame)
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h).apply {
            setLong(MediaFormat.KEY_DURATION, ms * 1000)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        }
        ShadowMediaExtractor.addTrack(source, format, ByteArray(2048) { (it % 7).toByte() })
        if (sound) ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), ByteArray(256) { 2 })
        return file.path
    }
}
