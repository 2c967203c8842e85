/*
 * The removal tools as a person starts them: watermark removal on a photo and a video (request, result merged back,
 * page reopened, save), video background removal (frame, trim, matting request, replace page) and the one free use
 * both pages show and the server takes (with none left, the watermark page gives the hint and the paywall), replace background (paid backgrounds stop a free user's save; a library one
 * chosen after an upload replaces it and reaches the export's background layer), the watermark
 * upload chains ending after their one result. The host
 * has no video decoder, GL or encoder: the tests give the platform's metadata reader, frame grabber and extractor
 * what a device would read from the file, and the export is followed up to where it waits on frames.
 */
package com.obvinix.ven

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.PlayerView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel
import com.obvinix.ven.common.composeDialog.LoadingFragment
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.network.upload.RemoveWaterChain
import com.obvinix.ven.ui.removebg.ExportLoadingActivity
import unnamed.MaskVideoDecodeThread
import org.libpag.PAGImageLayer
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.pay.SubscribeActivity
import com.obvinix.ven.ui.removebg.RemoveBgActivity
import com.obvinix.ven.ui.removebg.ReplaceBgActivity
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoveTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The next activity of [cls] the app asks to start within [seconds] (real time: uploads run on worker threads). */
    private fun started(cls: Class<*>, seconds: Long = 25): Intent? {
        var found: Intent? = null
        waitFor(seconds) {
            while (found == null) {
                val next = AppDriver.nextStarted() ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found
    }

    private fun intent(cls: Class<*>, vararg extras: Pair<String, Any?>) = Intent().setComponent(ComponentName(app, cls)).apply {
        for ((k, v) in extras) when (v) {
            is String -> putExtra(k, v)
            is Boolean -> putExtra(k, v)
        }
    }

    /** The watermark page opened on the photo at [path], as the picker opens it. */
    private fun photoPage(path: String) = AppDriver.launch(intent(RemoveWaterActivity::class.java, "videopath" to path,
        "isphoto" to true, "isonline" to false, "isfirst" to false), 3.0)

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
        Given.freshGuest("remove")
        val clip = Given.video("water.mp4", w = 320, h = 240)
        val screen = AppDriver.launch(intent(RemoveWaterActivity::class.java, "videopath" to clip, "isphoto" to false,
            "isonline" to false, "isfirst" to true), 3.0)
        // The page's player is the one the video view shows.
        assertTrue(views(screen.window.decorView).any { it is PlayerView && it.player != null })
        assertTrue(AppDriver.texts(screen).contains("Process now"))
    }

    @Test
    fun backgroundRemovalTrimsTheChosenRange() {
        Given.freshGuest("remove")
        val clip = Given.video("cutout.mp4", w = 320, h = 240)
        val cuts = File(app.cacheDir, "video_handler/video_cropping")
        cuts.deleteRecursively()
        val screen = AppDriver.launch(intent(RemoveBgActivity::class.java, "path" to clip), 3.0)
        assertTrue(AppDriver.tap(screen, "AI_Cutout"))
        // The frame at 1 s is saved and the range is cut into the cropping folder, ready for the upload.
        assertTrue(waitFor { cuts.listFiles()?.any { it.name.startsWith("cutout_0_3000") } == true })
        // The cut goes up and the matting job is sent; its matte video opens the replace-background page.
        val next = started(ReplaceBgActivity::class.java, 30)
        val sent = AppDriver.received("/ven-app/video-matting")
        assertTrue(sent.toString(), sent.isNotEmpty())
        assertEquals(320, JsonParser.parseString(sent.last()).asJsonObject["width"].asInt)
        assertNotNull(next)
        assertEquals(clip.substringAfterLast('/').substringBefore('.'), File(next!!.getStringExtra("videoPath")!!).name.substringBefore('_'))
        assertTrue(File(next.getStringExtra("maskPath")!!).length() > 0)
    }

    @Test
    fun backgroundRemovalWithNoVideoLeavesNoLoadingUp() {
        Given.freshGuest("remove")
        // Opened with no video, the page's cutout has nothing to cut: its tap leaves no loading page up.
        val screen = AppDriver.launch(intent(RemoveBgActivity::class.java), 3.0) as FragmentActivity
        assertTrue(AppDriver.until(5.0) { "Free uses left: 1" in AppDriver.texts(screen) })
        assertTrue(AppDriver.tap(screen, "AI_Cutout"))
        AppDriver.run(2.0)
        assertTrue(screen.supportFragmentManager.fragments.none { it is LoadingFragment })
    }

    @Test
    fun backgroundRemovalOfAVideoThatCantBeCutShowsTheFailure() {
        Given.freshGuest("remove")
        // A video file the device can't read: nothing in it to cut.
        val clip = File(app.cacheDir, "unreadable.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }.path
        val screen = AppDriver.launch(intent(RemoveBgActivity::class.java, "path" to clip), 3.0) as FragmentActivity
        assertTrue(AppDriver.until(5.0) { "Free uses left: 1" in AppDriver.texts(screen) })
        assertTrue(AppDriver.tap(screen, "AI_Cutout"))
        // The cut fails: the loading page shows the failure and closes.
        assertTrue(waitFor(10) { AppDriver.toast() == app.getString(R.string.ve_fail) })
        assertTrue(waitFor(5) { screen.supportFragmentManager.fragments.none { it is LoadingFragment } })
    }

    @Test
    fun photoWatermarkRemovalMergesTheResultAndSaves() {
        Given.freshGuest("remove")
        val pic = Given.photo("water.jpg", 400, 300).path
        val screen = photoPage(pic)
        assertTrue(AppDriver.tap(screen, "Box"))
        assertTrue(AppDriver.tap(screen, "Process now"))
        // The job goes out with the photo's size; the result is merged back and the page reopens on it.
        val reopened = started(RemoveWaterActivity::class.java, 30)
        val sent = AppDriver.received("/ven-app/image/watermark-remove")
        assertTrue(sent.toString(), sent.last().contains("\"width\":400") && sent.last().contains("\"height\":300"))
        assertNotNull(reopened)
        val result = reopened!!.getStringExtra("videopath")!!
        assertTrue(result, result.endsWith("org.jpg") && File(result).length() > 0)
        assertEquals(pic, reopened.getStringExtra("orgvideopath"))
        // Save on the reopened page shows the result screen.
        val page = AppDriver.launch(reopened, 3.0)
        assertTrue(AppDriver.tap(page, "Save"))
        val shown = started(ResutActivity::class.java, 5)
        assertEquals(result, shown?.getStringExtra("resultPath"))
    }

    @Test
    fun videoWatermarkRemovalSendsTheBoxAndReopensOnTheResult() {
        Given.freshGuest("remove")
        val clip = Given.video("water2.mp4", w = 320, h = 240)
        val screen = AppDriver.launch(intent(RemoveWaterActivity::class.java, "videopath" to clip, "isphoto" to false,
            "isonline" to false, "isfirst" to false), 3.0)
        assertTrue(AppDriver.tap(screen, "Box"))
        assertTrue(AppDriver.tap(screen, "Process now"))
        val reopened = started(RemoveWaterActivity::class.java, 30)
        val sent = AppDriver.received("/ven-app/video/watermark-remove")
        assertTrue(sent.toString(), sent.isNotEmpty())
        val body = JsonParser.parseString(sent.last()).asJsonObject
        assertEquals(320, body["width"].asInt)
        assertEquals(1, body["kit_range_list"].asJsonArray.size())
        assertNotNull(reopened)
        assertTrue(File(reopened!!.getStringExtra("videopath")!!).length() > 0)
    }

    @Test
    fun bothWatermarkChainsEndAfterTheirOneResult() {
        Given.freshGuest("remove")
        val clip = Given.video("chain.mp4", w = 320, h = 240)
        val pic = Given.photo("chain.jpg", 400, 300).path
        val mask = Given.photo("chain-mask.jpg", 400, 300, Color.WHITE).path
        // As the page's view model collects them: the video with its thumbnail, the photo with its mask.
        val results = mutableListOf<Any?>()
        val collecting = CoroutineScope(Dispatchers.IO).launch {
            RemoveWaterChain.handle(app, clip, pic, LoadingDialogViewModel()).toList(results)
            RemoveWaterChain.handleRemoveWater(app, pic, mask, pic, LoadingDialogViewModel()).toList(results)
        }
        // Each flow ends after its one result, so the collector goes on past it.
        assertTrue(waitFor(30) { collecting.isCompleted })
        assertEquals(2, results.filterNotNull().size)
    }

    /** Taps the [index]th tile of the screen's lazy row (the background strip: 0 is the upload tile). */
    private fun tapTile(screen: android.app.Activity, index: Int) {
        val roots = mutableListOf<RootForTest>()
        fun collect(v: View) { if (v is RootForTest) roots += v; (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { collect(g.getChildAt(it)) } } }
        collect(screen.window.decorView)
        fun row(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.CollectionInfo) != null) n else n.children.firstNotNullOfOrNull { row(it) }
        val tiles = roots.firstNotNullOf { row(it.semanticsOwner.unmergedRootSemanticsNode) }.children
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        tiles[index].config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.run(1.0)
    }

    @Test
    fun replaceBackgroundSavesWithTheChosenBackgroundAndPaidOnesStop() {
        Given.freshGuest("remove")
        Given.materials()
        // The export copies the source's sound track: this video has one.
        val clip = Given.video("replace.mp4", w = 320, h = 240, sound = true)
        val matte = Given.video("replace-matte.mp4", w = 320, h = 240)
        // As background removal opens it: the cut video and its matte.
        val screen = AppDriver.launch(Intent(app, ReplaceBgActivity::class.java).putExtra("videoPath", clip)
            .putExtra("maskPath", matte).putExtra("istask", false), 3.0)
        assertTrue(AppDriver.texts(screen).containsAll(listOf("Colours", "Scenes")))
        // A picture uploaded first (the upload tile) is replaced by the library tile chosen after it.
        tapTile(screen, 0)
        assertNotNull(AppDriver.answer(screen, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("upload-bg.jpg", 400, 300).path)))
        // A paid background ("Night city") stops a free user's save; a free one ("Peach") goes to the export.
        tapTile(screen, 3)
        assertTrue(AppDriver.tap(screen, "Save"))
        assertEquals(null, started(ExportLoadingActivity::class.java, 2))
        tapTile(screen, 2)
        assertTrue(AppDriver.tap(screen, "Save"))
        val export = started(ExportLoadingActivity::class.java, 5)
        assertNotNull(export)
        assertEquals(clip, export!!.getStringExtra("videoPath"))
        assertEquals(matte, export.getStringExtra("maskPath"))
        // "Peach", the free colour of the material tree.
        assertEquals("68f0c1a2b3d4e5f6a7100902", export.getParcelableExtra("detail", CategoryDetail::class.java)?.id)
        assertEquals(null, export.getStringExtra("bgPath"))
        // The export starts (decoders prepared, encoder set up) and waits on frames: the host has no codec or GL to render
        // them, so the result page isn't reached here.
        onExportPage(export) { exporting ->
            assertTrue(AppDriver.texts(exporting).contains("Export 0%"))
            assertTrue(!exporting.isFinishing)
            // The export's background layer holds the tile's file (the library's 720 x 960 picture), not the upload.
            val layer = Thread.getAllStackTraces().keys.filterIsInstance<MaskVideoDecodeThread>().filter { it.isAlive }
                .mapNotNull { it.composer.composition?.getLayersByName("bgImgLayer")?.firstOrNull() as? PAGImageLayer }.single()
            assertEquals(720 to 960, layer.image.width() to layer.image.height())
        }
    }

    /** Opens the export page for [export], lets it run 3 s, runs [check] on it, then closes it. */
    private fun onExportPage(export: Intent, check: (ExportLoadingActivity) -> Unit) {
        // The export page's spinner animates without end: Robolectric's default choreographer, which runs each frame as
        // soon as it is asked for, would never let the start-up step end. Frames here only run as the clock moves on.
        ShadowChoreographer.setPaused(true)
        // The page is closed at the end, so its spinner stops asking for frames from Compose's clock, which outlives the
        // test.
        val exporting = org.robolectric.Robolectric.buildActivity(ExportLoadingActivity::class.java, export).setup()
        try {
            AppDriver.run(3.0)
            check(exporting.get())
        } finally {
            exporting.pause().stop().destroy()
            AppDriver.run(0.5)
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun replaceBackgroundExportsAVideoWithoutSound() {
        Given.freshGuest("remove")
        Given.materials()
        // A clip with no sound track, and its matte.
        val clip = Given.video("silent.mp4", w = 320, h = 240)
        val matte = Given.video("silent-matte.mp4", w = 320, h = 240)
        val screen = AppDriver.launch(Intent(app, ReplaceBgActivity::class.java).putExtra("videoPath", clip)
            .putExtra("maskPath", matte).putExtra("istask", false), 3.0)
        tapTile(screen, 2)
        assertTrue(AppDriver.tap(screen, "Save"))
        val export = started(ExportLoadingActivity::class.java, 5)
        assertNotNull(export)
        onExportPage(export!!) { exporting ->
            // The export's decode thread goes on setting up the encoder for the picture alone, as with a clip that has
            // sound, and the page waits on frames.
            val exports = Thread.getAllStackTraces().keys.filterIsInstance<MaskVideoDecodeThread>()
                .filter { it.isAlive && it.composer.inputPath == clip }
            assertEquals(1, exports.size)
            assertTrue(AppDriver.texts(exporting).contains("Export 0%"))
        }
    }

    @Test
    fun theFreeUseTheLabelsShowIsTheOneTheServerTakes() {
        Given.freshGuest("remove")
        // The watermark page shows the guest's one free use; its job (a guest has no coins) is taken on it.
        val water = photoPage(Given.photo("free.jpg", 400, 300).path)
        assertTrue(AppDriver.until(5.0) { "Free uses left: 1" in AppDriver.texts(water) })
        assertTrue(AppDriver.tap(water, "Box"))
        assertTrue(AppDriver.tap(water, "Process now"))
        assertNotNull(started(RemoveWaterActivity::class.java, 30))
        // Background removal then shows none left, and its tap sends nothing.
        val before = AppDriver.received("/ven-app/video-matting").size
        val screen = AppDriver.launch(intent(RemoveBgActivity::class.java, "path" to Given.video("gate.mp4", w = 320, h = 240)), 3.0)
        assertTrue(AppDriver.until(5.0) { "Free uses left: 0" in AppDriver.texts(screen) })
        assertTrue(AppDriver.tap(screen, "AI_Cutout"))
        AppDriver.run(3.0)
        assertEquals(before, AppDriver.received("/ven-app/video-matting").size)
        assertEquals(null, started(ReplaceBgActivity::class.java, 1))
    }

    @Test
    fun withNoFreeUseLeftProcessNowGivesTheHintAndThePaywall() {
        Given.freshGuest("remove")
        val first = photoPage(Given.photo("first.jpg", 640, 960).path)
        assertTrue(AppDriver.tap(first, "Box"))
        assertTrue(AppDriver.tap(first, "Process now"))
        assertNotNull(started(RemoveWaterActivity::class.java, 30))
        // The second use: nothing is sent; the hint shows and the subscription page opens.
        val jobs = AppDriver.received("/ven-app/image/watermark-remove").size
        val second = photoPage(Given.photo("second.png", 1000, 700).path)
        assertTrue(AppDriver.until(5.0) { "Free uses left: 0" in AppDriver.texts(second) })
        assertTrue(AppDriver.tap(second, "Box"))
        assertTrue(AppDriver.tap(second, "Process now"))
        assertNotNull(started(SubscribeActivity::class.java, 5))
        assertEquals(app.getString(R.string.free_times_not_enough_tips), AppDriver.toast())
        AppDriver.run(3.0)
        assertEquals(jobs, AppDriver.received("/ven-app/image/watermark-remove").size)
    }
}
