/*
 * Media and infrastructure, as the app reaches them: the media picker (a photo from the device's media, a camera
 * photo), a video fetched from a pasted link and opened in the watermark screen, an upload through OSS with the STS
 * token, a finished task's result fetched through the download queue and then opened, the push notification, and the
 * material data (the analytics events are AnalyticsTest's).
 */
package com.obvinix.ven

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.node.RootForTest
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.mediaPicker.viewmodels.LinkViewModel
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.AiTaskTypes.AiModelTypes
import unnamed.MediaSourceType
import unnamed.MediaType2.MediaTab
import java.io.FileOutputStream
import java.net.URL
import com.google.gson.JsonParser
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.ObviNixDataBase
import com.obvinix.ven.server.FcmPushService
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.result.ResutActivity
import unnamed.MaterialRepository
import unnamed.SubFunction
import unnamed.TaskActionHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import unnamed.getTitleRes
import unnamed.subFunctionForOp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InfraTest {
    /**
     * A getter rather than a stored value, so each read returns the application Robolectric set up
     * for the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the picker, on a phone-sized screen, with the extras MediaPickerActivity.start sends. */
    private fun openPicker(type: AiModelTypes, vararg tabs: MediaTab): Activity {
        // The qualifiers give the host a 360 x 780 dp screen, so the picker's grid lays out at a
        // phone's size before the launch.
        RuntimeEnvironment.setQualifiers("w360dp-h780dp")
        // The property is read only for what its getter sets up before the picker starts; its
        // value is not used.
        Given.mediaStore
        // Tabs travel as their ordinals in the order given: PHOTO, VIDEO, DOWNLOAD become a list
        // of those three ordinals in that order.
        val intent = Intent(app, MediaPickerActivity::class.java).putExtra("modeltype", type)
            .putIntegerArrayListExtra("typelist", ArrayList(tabs.map { it.ordinal })).putExtra("petmode", false)
        return AppDriver.launch(intent, 1.0)
    }

    private fun tiles(activity: Activity) = AppDriver.tiles(activity)

    /**
     * Indexes the list of tiles found at the moment of the call, so an index past the tiles shown
     * throws rather than tapping nothing.
     */
    private fun tapTile(activity: Activity, index: Int) = AppDriver.tap(tiles(activity)[index])

    @Test
    fun pickerReturnsAPhotoFromTheDevice() {
        Given.freshGuest("pick")
        val photo = Given.photo("gallery-photo.png")
        Given.media(photo)
        val picker = openPicker(AiModelTypes.AI_Water_Remove, MediaTab.PHOTO, MediaTab.VIDEO, MediaTab.DOWNLOAD)
        // Polls for up to 5 seconds until at least three tiles show; the last one is then tapped,
        // and the test expects it to be the photo added above.
        assertTrue(AppDriver.until(5.0) { tiles(picker).size >= 3 })
        tapTile(picker, tiles(picker).size - 1)
        assertTrue(AppDriver.until(3.0) { picker.isFinishing })
        // The picker answers RESULT_OK, and its result carries the photo's absolute path and the
        // IMAGE ordinal; the -1 default makes a missing mediaType extra fail instead of matching
        // ordinal 0.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals(photo.absolutePath, result.getStringExtra("path"))
        assertEquals(MediaSourceType.IMAGE.ordinal, result.getIntExtra("mediaType", -1))
    }

    @Test
    fun pickerCameraTileTakesAPhotoAndReturnsIt() {
        Given.freshGuest("camera")
        val picker = openPicker(AiModelTypes.AI_Water_Remove, MediaTab.PHOTO)
        assertTrue(AppDriver.until(5.0) { tiles(picker).isNotEmpty() })
        // With only the PHOTO tab, tile 0 is tapped, and the test expects it to start a camera
        // capture.
        tapTile(picker, 0)
        var asked: Intent? = null
        // Peeking leaves the request in the queue; the lambda stores it in asked so the intent can
        // be read once the wait ends.
        assertTrue(AppDriver.until(3.0) { asked = shadowOf(picker).peekNextStartedActivityForResult()?.intent; asked != null })
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked!!.action)
        val out = asked!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera app writes the photo where it was told.
        app.contentResolver.openOutputStream(out)!!.use { Given.photo("shot.png").inputStream().copyTo(it) }
        // No data intent comes back, so the picker has to find the photo through the output Uri it
        // handed out, which the copy above filled.
        AppDriver.answer(picker, Activity.RESULT_OK, null)
        assertTrue(AppDriver.until(3.0) { picker.isFinishing })
        val path = shadowOf(picker).resultIntent.getStringExtra("path")!!
        // The path is the failure message, so a failing run names the file that came back empty.
        assertTrue(path, File(path).length() > 0)
    }

    /** Lays out [activity]'s Compose screens, as a drawn frame does: pager pages compose their content only then. */
    private fun layOut(activity: Activity) {
        // Walks the whole tree under the decor view; a Compose root that is also a ViewGroup is
        // laid out and then searched for nested roots.
        fun roots(v: View) {
            if (v is RootForTest) v.measureAndLayoutForTest()
            if (v is ViewGroup) for (i in 0 until v.childCount) roots(v.getChildAt(i))
        }
        roots(activity.window.decorView)
    }

    /** The last activity of [cls] that [from] (laid out at each step) asked to start within [seconds], if any. */
    private fun started(from: Activity, cls: Class<*>, seconds: Double): Intent? {
        // Holds the last matching intent, so if the class is started twice the later intent wins.
        var found: Intent? = null
        AppDriver.until(seconds) {
            layOut(from)
            // Drains every queued start, including those for other classes, so after this call
            // they can no longer be read from the queue.
            while (true) { val next = AppDriver.nextStarted() ?: break; if (next.component?.className == cls.name) found = next }
            // The result of until is ignored: if nothing matched within the time, the method
            // returns null.
            found != null
        }
        return found
    }

    @Test
    fun pastedLinkIsFetchedAndOpensTheWatermarkScreen() {
        Given.freshGuest("link")
        val picker = openPicker(AiModelTypes.AI_Water_Remove, MediaTab.PHOTO, MediaTab.VIDEO, MediaTab.DOWNLOAD)
        // The photo grid's download tile leads to the link page.
        assertTrue(AppDriver.until(5.0) { AppDriver.tap(picker, "Stream saver") })
        val link = "https://www.tiktok.com/@someone/video/7301"
        // Only the requests after this count are checked (drop(before) below), so requests from
        // earlier tests in the process don't count.
        val before = AppDriver.received("/ven-app/media-analyze").size
        assertTrue(AppDriver.until(3.0) { AppDriver.type(picker, app.getString(R.string.paste_key), link) })
        assertTrue(AppDriver.tap(picker, app.getString(R.string.parse)))
        // Waits up to 80 seconds, since the clip is fetched and saved before the watermark page is
        // started.
        val next = started(picker, RemoveWaterActivity::class.java, 80.0)
        assertNotNull(next)
        // single() fails if the parse sent no analyze request or more than one.
        val sent = JsonParser.parseString(AppDriver.received("/ven-app/media-analyze").drop(before).single()).asJsonObject
        assertEquals(link, sent["video_url"].asString)
        assertEquals(8802, sent["pid"].asInt)
        // The fetched clip, saved in the app's cache, opens as an online video with the link it came from.
        assertTrue(File(next!!.getStringExtra("videopath")!!).length() > 0)
        assertTrue(next.getBooleanExtra("isonline", false))
        assertEquals(link, next.getStringExtra("url"))
    }

    @Test
    fun linksThatAreNotLinksOrFromUnsupportedSitesAreRefusedBeforeAnyRequest() {
        Given.freshGuest("badlink")
        val picker = openPicker(AiModelTypes.AI_Water_Remove, MediaTab.PHOTO, MediaTab.VIDEO, MediaTab.DOWNLOAD)
        // Here the link page is reached through the "Extract" label instead of the download tile
        // used above.
        assertTrue(AppDriver.tap(picker, "Extract"))
        val before = AppDriver.received("/ven-app/media-analyze").size
        // The field is found by the text it shows: the hint at first, then the link typed on the
        // pass before, which is why label becomes that link.
        var label = app.getString(R.string.paste_key)
        // The first link has no scheme and is refused with the http_or_https toast; the second has
        // a scheme but comes from a site the app doesn't take, giving failed_to_parse.
        for ((link, toast) in listOf("www.tiktok.com/@someone/video/1" to R.string.http_or_https,
                "https://example.org/clip.mp4" to R.string.failed_to_parse)) {
            assertTrue(AppDriver.until(3.0) { AppDriver.type(picker, label, link) })
            label = link
            assertTrue(AppDriver.tap(picker, app.getString(R.string.parse)))
            assertTrue(link, AppDriver.until(3.0) { AppDriver.toast() == app.getString(toast) })
        }
        // Neither refused link reached the server: the analyze count is unchanged.
        assertEquals(before, AppDriver.received("/ven-app/media-analyze").size)
    }

    @Test
    fun uploadCompletesAndTheLinkJobGoesOnWithItsUrl() {
        Given.freshGuest("upload")
        // 8192 bytes of a pattern repeating 0 to 250, so the byte comparisons below notice a
        // truncated or shifted upload.
        val video = File(app.cacheDir, "cut.mp4").apply { writeBytes(ByteArray(8192) { (it % 251).toByte() }) }
        val thumb = Given.photo("cut-thumb.png", 72, 128)
        val before = AppDriver.received("/ven-app/media-analyze").size
        val model = LinkViewModel()
        val loading = LoadingDialogViewModel()
        // The call runs in the view model's own scope, and the test follows it through the
        // server's records instead of joining the coroutine.
        model.viewModelScope.launch {
            model.parseLinkWithParams(app, video.path, true, "", "download", thumb.path, 720, 1280, loading, "page")
        }
        assertTrue(AppDriver.until(20.0) { AppDriver.received("/ven-app/media-analyze").size > before })
        val body = JsonParser.parseString(AppDriver.received("/ven-app/media-analyze").last()).asJsonObject
        val url = body["video_url"].asString
        // The key carries the Download folder, the platform, the app version and the .mp4 ending
        // of the uploaded video.
        assertTrue(url, url.matches(Regex("https://media-bucket.example/VikPea/Android/Download/.+-Android-1.14.0-.+\\.mp4")))
        assertTrue(body["thumbnail_url"].asString.endsWith(".png"))
        // The file itself arrived in the bucket under that key.
        val stored = URL(AppDriver.server.baseUrl() + "/media-bucket/" + url.substringAfter(".example/")).readBytes()
        assertTrue(stored.contentEquals(video.readBytes()))
        assertTrue(AppDriver.until(60.0) { model.jobIdState.value.isNotEmpty() })
        // jobIdState is read as a file path here, and that file must match the uploaded video byte
        // for byte.
        assertTrue(File(model.jobIdState.value).readBytes().contentEquals(video.readBytes()))
    }

    @Test
    fun aGuestsUploadIsKeyedAsAGuests() {
        Given.freshGuest("guest-key")
        val video = File(app.cacheDir, "guest.mp4").apply { writeBytes(ByteArray(4096) { (it % 13).toByte() }) }
        val before = AppDriver.received("/ven-app/media-analyze").size
        val model = LinkViewModel()
        model.viewModelScope.launch {
            model.parseLinkWithParams(app, video.path, true, "", "download", Given.photo("guest-thumb.png", 72, 128).path,
                720, 1280, LoadingDialogViewModel(), "page")
        }
        assertTrue(AppDriver.until(20.0) { AppDriver.received("/ven-app/media-analyze").size > before })
        val url = JsonParser.parseString(AppDriver.received("/ven-app/media-analyze").last()).asJsonObject["video_url"].asString
        // A fresh guest's key holds the GuestFree segment after Download.
        assertTrue(url, url.contains("/Download-GuestFree-Android-1.14.0-"))
    }

    @Test
    fun finishedTaskResultIsDownloadedThroughTheQueueThenOpened() = runBlocking {
        // Read only for its getter's effect before any request is made; the value is unused.
        AppDriver.server
        val url = "https://material-api.example/material/68f0c1a2b3d4e5f6a7100201.png"
        val task = TaskModel(jobId = "queue-1", taskName = "video_enhancer", createTime = 1L, status = 1, resUrl = url,
            originalVideoUrl = url)
        // Grants the read-media permissions, so any check the app makes on them passes while it
        // saves the downloads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO)
        val progress = mutableFloatStateOf(0f)
        val loading = mutableStateOf(false)
        // The first call starts from a task with URLs only; afterwards its database row must carry
        // local paths to both downloaded, non-empty files.
        TaskActionHelper.prepareAndOpenResult(app, task, SubFunction.SpeedVE, progress, loading)
        val stored = ObviNixDataBase.getInstance(app).taskDao().getAll().single { it.jobId == "queue-1" }
        assertTrue(File(stored.resultVideoPath!!).length() > 0)
        assertTrue(File(stored.originalVideoPath!!).length() > 0)
        // The second call gets the stored row with its files in place and is expected to start the
        // result page.
        TaskActionHelper.prepareAndOpenResult(app, stored, SubFunction.SpeedVE, progress, loading)
        AppDriver.run(0.5)
        assertEquals(ResutActivity::class.java.name, AppDriver.nextStarted()!!.component!!.className)
    }

    @Test
    fun pushShowsANotificationThatOpensTheApp() {
        // The init provider is set up only when no FirebaseApp exists, so a second test in the
        // same process doesn't initialize it again.
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obvinix.ven.firebaseinitprovider")
        }
        val service = Robolectric.buildService(FcmPushService::class.java).create().get()
        // "gcm.n.e" set to "1" marks the bundle as a notification message, whose title and body
        // come from the gcm.n keys.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New templates"); putString("gcm.n.body", "Try them today")
        }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(AppDriver.until(5.0) { shadowOf(manager).allNotifications.isNotEmpty() })
        val shown = shadowOf(manager).allNotifications.last()
        // "android.title" is the key the platform uses for a notification's title extra.
        assertEquals("New templates", shown.extras.getString("android.title"))
        // The pending intent's saved intent shows what a tap would start: MainActivity with toPage
        // 3; the 0 default makes a missing extra fail.
        val opens = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals(3, opens.getIntExtra("toPage", 0))
    }

    @Test
    fun materialTreeAndCategoriesAreFetchedAndKept() = runBlocking {
        // Read for its getter's effect before the view model sends its first request.
        AppDriver.server
        val model = NewMaterialViewModel()
        val tree = model.fetchTreeFromNetwork(app)!!
        val ids = MaterialRepository.getCategoryIds(tree)
        assertTrue(ids.isNotEmpty())
        // The group ids come from the same tree, so both lists describe the categories just
        // fetched.
        val groups = model.loadCategoryGroups(ids, MaterialRepository.getGroupIds(tree))!!
        assertTrue(groups.group!!.isNotEmpty())
        val detail = model.loadCategoryDetail(ids.first(), null)!!
        assertTrue(detail.list!!.isNotEmpty())
        // Kept for the pages that read them: a later load answers without asking again.
        val asked = AppDriver.received("/api/v1/product-material-category/ids/tree-list").size
        assertEquals(tree.list!!.size, model.loadTreeList(app)!!.list!!.size)
        assertEquals(asked, AppDriver.received("/api/v1/product-material-category/ids/tree-list").size)
        // The repository holds the detail loaded above under its category id, with the same number
        // of entries.
        assertEquals(detail.list!!.size, MaterialRepository.getCategory(ids.first())!!.list!!.size)
    }

    /** Presses [root] at [x], [y], moves [dx] to the side in ten steps and lifts, as a finger does (a tap when [dx] is 0). */
    private fun swipe(root: View, x: Float, y: Float, dx: Float) {
        // Every event shares the down time t; the event times step 16 ms per move, and the up
        // comes 16 ms after the tenth move, at 176 ms.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float, dt: Long) =
            MotionEvent.obtain(t, t + dt, action, at, y, 0).also { root.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, x, 0)
        // Each move goes i/10 of dx: with dx 100 the moves land at x+10, x+20 and so on up to
        // x+100; with dx 0 they stay at x, so the gesture is a tap.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, x + dx * i / 10, 16L * i)
        send(MotionEvent.ACTION_UP, x + dx, 176)
        // One second of running lets the drag's settling and any tap handling finish before the
        // next gesture or check.
        AppDriver.run(1.0)
    }

    @Test
    fun aTaskRowSwipedAsideShowsItsDeleteAndATapOnItDeletesTheTask() {
        RuntimeEnvironment.setQualifiers("w360dp-h780dp")
        Given.freshGuest("swipe")
        val dao = ObviNixDataBase.getInstance(app).taskDao()
        runBlocking {
            // Clearing the table first leaves swipe-1 as the only task row.
            dao.deleteAll()
            dao.insertAll(listOf(TaskModel(jobId = "swipe-1", taskName = "video_generate", createTime = 1L, status = 1,
                resUrl = "https://x/r.mp4")))
        }
        // The test expects the task list on the page chosen by toPage 2.
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("toPage", 2), 3.0)
        // The row is found by the title the app shows for the video_generate operation.
        val title = app.getString(getTitleRes(subFunctionForOp("video_generate")))
        var root: RootForTest? = null
        var row: SemanticsNode? = null
        // Flattens a semantics tree depth first, each parent before its children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun find(v: View) {
            if (v is RootForTest) {
                v.measureAndLayoutForTest()
                // lastOrNull keeps the last laid-out node, skipping zero-width ones, that shows
                // the title; when several roots match, the last one visited sets root and row.
                all(v.semanticsOwner.unmergedRootSemanticsNode).lastOrNull { n ->
                    n.boundsInRoot.width > 0f && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true
                }?.let { root = v; row = it }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        // The screen's texts are the failure message, so a missing row shows what was on screen
        // instead.
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(10.0) { find(main.window.decorView); row != null })
        // Climbs from the text node to the nearest ancestor that takes clicks, taken to be the row
        // itself.
        while (row!!.config.getOrNull(SemanticsActions.OnClick) == null) row = row!!.parent
        val bounds = row!!.boundsInRoot
        // The row is dragged aside a little past its delete cell (64 dp wide), and the middle of the strip it left is tapped.
        val cell = 64 * app.resources.displayMetrics.density
        // The drag starts 20 px inside the row and goes 1.2 cells, 153.6 px at density 2, which
        // uncovers the whole cell.
        swipe(root as View, bounds.left + 20f, bounds.center.y, cell * 1.2f)
        // A tap, with dx 0, half a cell in from the row's old left edge, in the middle of the
        // strip the row left behind.
        swipe(root as View, bounds.left + cell / 2, bounds.center.y, 0f)
        // Deletion shows both in the database, where the row is gone, and on the server, where the
        // last del-task request names the task.
        assertTrue(AppDriver.until(10.0) { runBlocking { dao.getAll() }.none { it.jobId == "swipe-1" } })
        assertTrue(AppDriver.received("/ven-app/del-task").last().contains("swipe-1"))
    }
}
