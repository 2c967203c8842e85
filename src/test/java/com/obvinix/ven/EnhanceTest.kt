/*
 * The enhancing tools as a person reaches them: the photo enhancer, the video enhancer (landing, picker, trim, cut,
 * export request), the video filter (filters from the material tree, export hand-over), old photo restore, and the
 * multi-track editor; then the free-use and coin gates and the server's error answers they rest on, and that restore
 * and the video enhancer take the coins their pages show. The media
 * framework of the host answers for the test videos (Robolectric's retriever and extractor); GL export and playback
 * don't run here.
 */
package com.obvinix.ven

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.net.NetworkCapabilities
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.common.composeDialog.LoadingPeFragment
import com.obvinix.ven.common.videoedit.PagVideoRenderer
import com.obvinix.ven.ui.videoenhance.viewmodel.VEViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.NewMaterialTreeListBean
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.ui.filter.FilterActivity
import com.obvinix.ven.ui.filter.LoadingMp4Activity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.photoenhance.PhotoEnhancerActivity
import com.obvinix.ven.ui.restore.OldPhotoRestoreActivity
import com.obvinix.ven.ui.result.ResutActivity
import com.obvinix.ven.ui.videoedit.NewVideoEditActivity
import com.obvinix.ven.ui.videoenhance.VideoEditActivity
import com.obvinix.ven.ui.videoenhance.VideoEnhanceActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.AiTaskTypes.AiModelTypes
import unnamed.MaterialRepository
import unnamed.VideoInfoReader
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnhanceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun photoEnhancerSendsTheUploadedImageAndOpensTheResult() {
        Given.freshGuest("pe")
        val path = Given.photo("pe.jpg", 800, 600).path
        // As the result pages start it: the picture and the speed model.
        val intent = Intent(app, PhotoEnhancerActivity::class.java)
            .putExtra("videopath", path).putExtra("modeltype", AiModelTypes.SPEED_VE)
        val activity = AppDriver.launch(intent, 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.process_immediately)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        val body = JsonParser.parseString(AppDriver.received("/ven-app/photo-enhancer").single()).asJsonObject
        // The uploaded picture goes as img_url (PeChain once put it in extension and task_type only).
        assertTrue(body.toString(), body["img_url"].asString.matches(Regex("https://media-bucket.example/.+\\.jpg")))
        assertEquals(".jpg", body["extension"].asString)
        assertEquals("General Enhancer Speed", body["task_type"].asString)
        assertNotNull(result)
        assertEquals(path, result!!.getStringExtra("videoPath"))
        assertTrue(File(result.getStringExtra("resultPath")!!).length() > 0)
    }

    @Test
    fun videoEnhancerPicksTrimsAndStartsTheCut() {
        Given.freshGuest("ve", gift = true)
        val path = Given.video("ve.mp4", 12 * 1000L)
        // As the recommend card "Face Enhance" starts it.
        val landing = AppDriver.launch(Intent(app, VideoEnhanceActivity::class.java).putExtra("selectindex", 1).putExtra("isphoto", false), 2.0)
        assertTrue(AppDriver.tap(landing, app.getString(R.string.avatars_upload)))
        val asked = AppDriver.answer(landing, Activity.RESULT_OK, Intent().putExtra("path", path))
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        val edit = AppDriver.started(VideoEditActivity::class.java, 5.0)
        assertNotNull(edit)
        edit!!
        assertEquals(AiModelTypes.FACE_VE, edit.getSerializableExtra("modeltype"))
        assertEquals(path, edit.getStringExtra("videopath"))
        val activity = AppDriver.launch(edit, 3.0)
        // The full length is chosen first; a free user takes the 5 s preset, which costs 5 credits. Processing starts
        // with the cut on the host's extractor and muxer; the export request (/ven-app/v2/video-enhancer-export) isn't
        // reached here, as the cut's frame and upload need a real decoder.
        assertTrue(AppDriver.tap(activity, "5s"))
        assertTrue(AppDriver.texts(activity).toString(), "00:05" in AppDriver.texts(activity) && "5" in AppDriver.texts(activity))
        assertTrue(AppDriver.tap(activity, app.getString(R.string.process_immediately)))
    }

    @Test
    fun videoEnhancerShowsAFailedCutAndClosesItsLoading() {
        Given.freshGuest("ve-cut-fail", gift = true)
        // A 12 s video whose size and length the retriever reads but in which the extractor finds no track to copy (a
        // file the platform can't cut): the cut fails, and the loading shows the failure and closes.
        val path = File(app.cacheDir, "ve-cut-fail.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }.path
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "720", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1280",
            MediaMetadataRetriever.METADATA_KEY_DURATION to "12000").forEach { (key, value) ->
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), key, value)
        }
        val activity = AppDriver.launch(Intent(app, VideoEditActivity::class.java).putExtra("videopath", path)
            .putExtra("modeltype", AiModelTypes.FACE_VE), 3.0)
        assertTrue(AppDriver.tap(activity, "5s"))
        assertTrue(AppDriver.tap(activity, app.getString(R.string.process_immediately)))
        assertTrue(AppDriver.until(10.0) { AppDriver.toast() == app.getString(R.string.ve_fail) })
        assertTrue(AppDriver.until(5.0) { (activity as FragmentActivity).supportFragmentManager.fragments.none { it is LoadingFragment } })
    }

    @Test
    fun filterListsTheTreesFiltersAndHandsTheChosenOneToExport() {
        Given.freshGuest("filter")
        // The launch screen's material load, which fills the tree the filter screen reads.
        Given.materials()
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        val path = Given.video("filter.mp4", 6 * 1000L)
        val intent = Intent(app, FilterActivity::class.java).putExtra("path", path)
            .putExtra("videoData", Gson().toJson(VideoInfoReader.read(path)))
        val activity = AppDriver.launch(intent, 2.0)
        val export = activity.findViewById<View>(R.id.export)
        assertTrue(AppDriver.until(15.0) { export.isEnabled })
        assertTrue(AppDriver.texts(activity).containsAll(listOf("Film", "Mood", "Warm", "Cool", "Forest")))
        export.performClick()
        val loading = AppDriver.started(LoadingMp4Activity::class.java, 2.0)
        assertNotNull(AppDriver.toast(), loading)
        assertTrue(loading!!.getBooleanExtra("islut", false))
        assertTrue(File(loading.getStringExtra("filteroath")!!).length() > 0)
        assertEquals(path, loading.getStringExtra("path"))
    }

    @Test
    fun filterOpensWhileNoFilterCategoryHasLoaded() {
        Given.freshGuest("filter-empty")
        // The material tree answered without the filter tree, so the screen has no tabs to show.
        MaterialRepository.saveTree(NewMaterialTreeListBean(emptyList()))
        val path = Given.video("filter-empty.mp4", 6 * 1000L)
        val activity = AppDriver.launch(Intent(app, FilterActivity::class.java).putExtra("path", path)
            .putExtra("videoData", Gson().toJson(VideoInfoReader.read(path))), 2.0)
        assertTrue(!activity.isFinishing)
        assertTrue(!activity.findViewById<View>(R.id.export).isEnabled)
    }

    @Test
    fun photoEnhancerWithoutAPictureLeavesNoLoadingOverlay() {
        Given.freshGuest("pe-none")
        // Opened with no picture: the tap sends nothing and leaves no loading overlay up (nor fails on its empty preview).
        val pe = AppDriver.launch(Intent(app, PhotoEnhancerActivity::class.java).putExtra("modeltype", AiModelTypes.SPEED_VE), 3.0)
        assertTrue(AppDriver.tap(pe, app.getString(R.string.process_immediately)))
        AppDriver.run(3.0)
        assertEquals(emptyList<String>(), AppDriver.received("/ven-app/photo-enhancer"))
        assertTrue((pe as FragmentActivity).supportFragmentManager.fragments.none { it is LoadingPeFragment })
    }

    @Test
    fun photoEnhancerTakesThe1080TierAgainAfterAnother() {
        Given.freshGuest("pe-tier")
        // A picture below 1080 starts on the 1080P tier; the user looks at 2160P (VIP only), then goes back.
        val pe = AppDriver.launch(Intent(app, PhotoEnhancerActivity::class.java)
            .putExtra("videopath", Given.photo("pe-tier.jpg", 800, 600).path).putExtra("modeltype", AiModelTypes.SPEED_VE), 3.0)
        assertTrue(AppDriver.tap(pe, "2160P"))
        assertTrue(AppDriver.tap(pe, "1080P"))
        assertTrue(AppDriver.tap(pe, app.getString(R.string.process_immediately)))
        assertTrue(AppDriver.until(20.0) { AppDriver.received("/ven-app/photo-enhancer").size == 1 })
    }

    @Test
    fun theRenderThreadIsToldTheSurfaceSizeTheViewGets() {
        // The preview views (filter, replace background) hand on SurfaceHolder.Callback.surfaceChanged's
        // (format, width, height); the render thread sizes its viewport from the message. GL doesn't run here, so the
        // message is read as it waits on a render looper that hasn't taken it yet.
        val renderer = PagVideoRenderer(app, SurfaceView(app).holder)
        var sent: Message? = null
        Thread {
            Looper.prepare()
            renderer.RenderHandler(renderer).requestSurfaceChanged(PixelFormat.RGBA_8888, 720, 1280)
            sent = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }.get(Looper.myQueue()) as Message?
        }.apply { start(); join() }
        assertEquals(720 to 1280, sent!!.arg1 to sent!!.arg2)
    }

    /** The user's coins as the server now counts them, read through the app's own subscription call. */
    private fun coins(): Int {
        DataHelper.setUserSubData(null)
        UserViewModel().fetchUserSubscription()
        assertTrue(AppDriver.until(10.0) { DataHelper.getUserSubData() != null })
        return DataHelper.getUserSubData()!!.coins!!
    }

    @Test
    fun oldPhotoRestoreSendsThePhotoAndOpensTheResult() {
        Given.freshGuest("restore", gift = true)
        val coins = coins()
        val path = Given.photo("old.jpg", 600, 800).path
        val activity = AppDriver.launch(Intent(app, OldPhotoRestoreActivity::class.java).putExtra("path", path), 3.0)
        // The default tier (FHD) shows its price on the button; the server takes that.
        assertTrue("30" in AppDriver.texts(activity))
        assertTrue(AppDriver.tap(activity, app.getString(R.string.trynow)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        val body = JsonParser.parseString(AppDriver.received("/ven-app/image/old-image-restore").single()).asJsonObject
        assertTrue(body.toString(), body["fnid"].asString.matches(Regex("https://media-bucket.example/.+\\.jpg")))
        assertEquals("fhd", body["quality"].asString)
        assertNotNull(result)
        assertEquals(path, result!!.getStringExtra("videoPath"))
        assertTrue(File(result.getStringExtra("resultPath")!!).length() > 0)
        assertEquals(coins - 30, coins())
    }

    @Test
    fun videoEnhancementTakesTheCoinsThePageShows() {
        Given.freshGuest("ve-price", gift = true)
        val coins = coins()
        val activity = AppDriver.launch(Intent(app, VideoEditActivity::class.java).putExtra("videopath", Given.video("ve-price.mp4", 12 * 1000L))
            .putExtra("modeltype", AiModelTypes.FACE_VE), 3.0)
        assertTrue(AppDriver.tap(activity, "5s"))
        assertTrue(AppDriver.texts(activity).toString(), "5" in AppDriver.texts(activity))
        // The host can't decode the cut to grab its frame, so the page's view model is handed a 5 s cut and its frame,
        // as the cut step hands them on (its length rounded to whole seconds).
        val cut = Given.video("ve-price-cut.mp4", 5 * 1000L)
        val ve = ViewModelProvider(activity as ComponentActivity)[VEViewModel::class.java]
        val loading = ViewModelProvider(activity)[LoadingDialogViewModel::class.java]
        val before = AppDriver.received("/ven-app/v2/video-enhancer-export").size
        ve.viewModelScope.launch {
            ve.enhanceVideo(app, cut, Given.photo("ve-price.jpg", 72, 128).path, loading, AiModelTypes.FACE_VE,
                VideoInfoReader.read(cut), false, 5L, 0)
        }
        assertTrue(AppDriver.until(20.0) { AppDriver.received("/ven-app/v2/video-enhancer-export").size > before })
        assertEquals(coins - 5, coins())
    }

    @Test
    fun multiTrackEditorShowsTheOpenedVideoAsItsFirstClip() {
        val path = Given.video("edit.mp4", 9 * 1000L)
        val activity = AppDriver.launch(Intent(app, NewVideoEditActivity::class.java).putExtra("videopath", path), 3.0)
        assertTrue(AppDriver.texts(activity).toString(), "总时长: 9.0s" in AppDriver.texts(activity))
    }

    /** Presses [activity]'s window at [x], [y], moves [dx], [dy] in ten steps and lifts, as a finger does (a tap when both are 0). */
    private fun drag(activity: Activity, x: Float, y: Float, dx: Float = 0f, dy: Float = 0f) {
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) = MotionEvent.obtain(t, t + 16L * step, action, x + dx * step / 10, y + dy * step / 10, 0)
            .also { activity.window.decorView.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        AppDriver.run(1.0)
    }

    /** Where [text] shows on [activity]'s window, in the order the screen lists it. */
    private fun places(activity: Activity, text: String): List<Rect> {
        val out = mutableListOf<Rect>()
        fun walk(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) out += n.boundsInWindow
            n.children.forEach(::walk)
        }
        fun roots(v: View): List<RootForTest> = (if (v is RootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        roots(activity.window.decorView).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out.filter { it.width > 0f && it.height > 0f }
    }

    @Test
    fun multiTrackEditorTakesDragsPansAndTapsOnItsTracks() {
        RuntimeEnvironment.setQualifiers("+xxxhdpi")
        val activity = AppDriver.launch(Intent(app, NewVideoEditActivity::class.java).putExtra("videopath", Given.video("edit-touch.mp4", 9 * 1000L)), 3.0)
        assertTrue(AppDriver.tap(activity, "+ 轨道"))
        assertTrue(AppDriver.tap(activity, "+ 轨道"))
        fun total() = AppDriver.texts(activity).first { it.startsWith("总时长: ") }.removePrefix("总时长: ").removeSuffix("s").toFloat()
        // The clip (its name's second place; the first is its track's label) dragged right twice moves twice as far.
        fun clip() = places(activity, "edit-touch.mp4").last()
        drag(activity, clip().center.x, clip().center.y, dx = 300f)
        val once = total() - 9f
        assertTrue("moved $once s", once > 2f)
        drag(activity, clip().center.x, clip().center.y, dx = 300f)
        assertEquals(9f + 2 * once, total(), 0.15f)
        // Dragged one row down (at this density far more pixels than its 80 dp), it lands on the next track's row.
        val row = places(activity, "轨道 3").single().top - places(activity, "轨道 2").single().top
        val top = clip().top
        drag(activity, clip().center.x, clip().center.y, dy = row)
        assertEquals(top + row, clip().top, 2f)
        // A pan of 300 px to the left on the third row moves the timeline 3 s (100 px a second); a tap 600 px into the
        // track area (right of the 100 dp label column) then seeks to the time under the finger, 9 s (less the slop a pan
        // starts with).
        val area = 100 * row / 80
        val y = places(activity, "轨道 3").single().center.y
        drag(activity, area + 400f, y, dx = -300f)
        drag(activity, area + 600f, y)
        val time = AppDriver.texts(activity).first { it.startsWith("时间: ") }.removePrefix("时间: ").split(':')
        assertEquals(9f, time[0].toInt() * 60 + time[1].toFloat(), 1f)
    }

    @Test
    fun multiTrackEditorLabelsScrollWithTheirRows() {
        val activity = AppDriver.launch(Intent(app, NewVideoEditActivity::class.java).putExtra("videopath", Given.video("edit-rows.mp4", 9 * 1000L)), 3.0)
        repeat(6) { assertTrue(AppDriver.tap(activity, "+ 轨道")) }
        assertTrue("轨道 7" !in AppDriver.texts(activity))
        // A swipe up the rows brings the last track in: its label shows beside it, and the first track's has gone with its row.
        val row = places(activity, "轨道 3").single().top - places(activity, "轨道 2").single().top
        drag(activity, 100 * row / 80 + row, places(activity, "轨道 3").single().center.y, dy = -3 * row)
        val texts = AppDriver.texts(activity)
        assertTrue(texts.toString(), "轨道 7" in texts && "edit-rows.mp4" !in texts)
    }

    @Test
    fun creditsAndTiersStopTheJobBeforeAnyRequest() {
        // A new guest has no credits: restore refuses with a toast and sends nothing.
        Given.freshGuest("gate")
        fun sent() = AppDriver.received("/ven-app/image/old-image-restore").size + AppDriver.received("/ven-app/photo-enhancer").size
        val before = sent()
        val old = Given.photo("gate.jpg", 600, 800).path
        val restore = AppDriver.launch(Intent(app, OldPhotoRestoreActivity::class.java).putExtra("path", old), 3.0)
        assertTrue(AppDriver.tap(restore, app.getString(R.string.trynow)))
        assertEquals(app.getString(R.string.credits_are_not_enough), AppDriver.toast())
        // The photo enhancer's 2160P tier is for VIPs: a free user's tap sends nothing.
        val pe = AppDriver.launch(Intent(app, PhotoEnhancerActivity::class.java)
            .putExtra("videopath", Given.photo("gate-pe.jpg", 800, 600).path).putExtra("modeltype", AiModelTypes.SPEED_VE), 3.0)
        assertTrue(AppDriver.tap(pe, "2160P"))
        assertTrue(AppDriver.tap(pe, app.getString(R.string.process_immediately)))
        AppDriver.run(3.0)
        assertEquals(before, sent())
    }
}
