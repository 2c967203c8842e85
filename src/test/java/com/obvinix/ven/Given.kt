/*
 * Test helper: what a test sets up before it drives the app, as a device would have it. A fresh install's guest (a new
 * device id, the guest account the app's own sign-in path makes for it on the server, its subscription data read), a
 * device that is online and lets the app read media, the launch screen's material load, photo and video files whose
 * content the host's media framework reports as a device's decoder would, and the device's media store holding files.
 */
package com.obvinix.ven

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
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
import org.robolectric.Robolectric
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
        network()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /** The device's network reaches the internet, as a connected device's does. */
    fun network() {
        AppDriver.server
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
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
        decodes(file.path, ms, w, h, sound)
        return file.path
    }

    /** What a device's decoder reads from the video at [path] (see [video]). */
    fun decodes(path: String, ms: Long, w: Int, h: Int, sound: Boolean = false) {
        val source = DataSource.toDataSource(path)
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
    }

    /**
     * The device's media store as its media scanner and the apps that save there fill it: the rows inserted through the
     * ContentResolver (a new file's path made from its folder and name), answered newest first to a query on their
     * table, or alone to a query on their own uri, whose file opens by that uri.
     */
    class MediaStoreProvider : ContentProvider() {
        private val rows = mutableListOf<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val id = rows.size + 1L
            rows += uri to ContentValues(values).apply {
                put(MediaStore.MediaColumns._ID, id)
                if (getAsString(MediaStore.MediaColumns.DATA) == null) put(MediaStore.MediaColumns.DATA,
                    File(Environment.getExternalStorageDirectory(), (getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                        ?: Environment.DIRECTORY_PICTURES) + "/" + (getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "$id"))
                        .apply { parentFile?.mkdirs() }.path)
            }
            return ContentUris.withAppendedId(uri, id)
        }
        private fun row(uri: Uri) = rows.firstOrNull { ContentUris.withAppendedId(it.first, it.second.getAsLong("_id")) == uri }?.second
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val found = row(uri)?.let { listOf(it) } ?: rows.filter { it.first == uri }.map { it.second }.reversed()
            val columns = p ?: found.firstOrNull()?.keySet()?.toTypedArray() ?: arrayOf(MediaStore.MediaColumns._ID)
            return MatrixCursor(columns).apply { found.forEach { r -> addRow(columns.map { r.get(it) }) } }
        }
        override fun getType(uri: Uri): String? = row(uri)?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(row(uri)!!.getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    private var store: Pair<Any, MediaStoreProvider>? = null

    /** This test's media store (MediaStore's provider), empty at first. */
    val mediaStore: MediaStoreProvider
        get() = store?.takeIf { it.first === app }?.second
            ?: Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY).also { store = app to it }

    /**
     * [file] added to the device's media store, as a photo, a video or audio by its name: a video's or audio file's
     * length [ms] and a video's size [w] x [h] are what a decoder reads from it. Returns its content uri.
     */
    fun media(file: File, ms: Long = 3000, w: Int = 720, h: Int = 1280): Uri {
        val ext = file.extension.lowercase()
        val kind = when (ext) {
            "mp4", "mov", "3gp", "mkv", "webm" -> "video"
            "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr" -> "audio"
            else -> "image"
        }
        val table = when (kind) {
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        if (kind == "video") decodes(file.path, ms, w, h)
        if (kind == "audio") {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)
                .apply { setLong(MediaFormat.KEY_DURATION, ms * 1000) }, ByteArray(256) { 2 })
        }
        mediaStore
        return app.contentResolver.insert(table, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "$kind/" + if (ext == "jpg") "jpeg" else ext)
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
            if (kind != "image") put(MediaStore.MediaColumns.DURATION, ms)
            if (kind == "video") { put(MediaStore.MediaColumns.WIDTH, w); put(MediaStore.MediaColumns.HEIGHT, h) }
        })!!
    }
}
