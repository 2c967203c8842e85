/*
 * The shell's jobs as a person reaches them: the main frame's tabs (toPage, a push's toPage, a deep link), Home taps
 * that start their feature behind the login gate, Discover and Mine, the daily subscription offer (non-VIP, once a
 * day), Settings (cache size and clear, links, logout), Feedback (ticket then log zip), rating, survey and web pages,
 * the result page with its save (VIP decides the watermark) and share, Discover's image-to-video tab, the update
 * prompt, the gift and new-feature dialogs of the main page, Discover's Nano Banana and AI Avatar tabs (templates
 * load on their own; a template starts its feature), and Mine (credits, profile, subscribe banner, task list).
 */
package com.obvinix.ven

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.RootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.model.deeplink.DeepLinkValue
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.pay.SubscribeActivity
import com.obvinix.ven.ui.pay.OtherPointActivity
import com.obvinix.ven.ui.person.PersonActivity
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.ui.aihuman.AiHumanTemplePreviewActivity
import com.obvinix.ven.ui.removewatermark.RemoveWaterActivity
import com.obvinix.ven.ui.restore.OldPhotoRestoreActivity
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.obvinix.ven.ui.result.ResutActivity
import com.obvinix.ven.ui.setting.FeedbackActivity
import com.obvinix.ven.ui.setting.SettingActivity
import com.obvinix.ven.ui.usersurvey.SurveyActivity
import com.obvinix.ven.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlinx.coroutines.runBlocking
import unnamed.AiModelTypes
import unnamed.AppPaths
import unnamed.MaterialRepository
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.ObviNixDataBase
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Native graphics mode gives real pixels to the bitmaps these tests decode and to the screenshots
 * they read back. The tests share process-wide state: the stored user, the VIP flag, preferences,
 * the one Room database and AppDriver's server. So a test sets the flags it depends on before
 * launching, and several put VIP back to false when they finish.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellTest {
    /**
     * A getter, so each use asks Robolectric for the application again instead of keeping one
     * captured when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Assertions compare against the resolved resource text, the same string the screens show,
     * rather than copying the text into the test.
     */
    private fun str(id: Int) = app.getString(id)

    /**
     * Throws away every intent AppDriver has recorded as started, so a later started() or
     * nextStarted() only sees intents started after this call. The loop body does nothing; the
     * loop stops once nextStarted() returns null.
     */
    private fun drain() { while (AppDriver.nextStarted() != null) Unit }

    /** The main page with a stored user and today's offer already used up, unless [offerUsed] is false. */
    private fun main(extras: Intent.() -> Unit = {}, offerUsed: Boolean = true): Activity {
        // Saving the current time under "optime" makes the daily offer count as already shown
        // today. Without this, the main page would start SubscribeActivity, as the daily-offer
        // test shows with the time set to 0.
        if (offerUsed) DataHelper.saveStartTime(app, "optime", System.currentTimeMillis())
        // Drained before the launch, so a started() call after it searches only what this main
        // page starts.
        drain()
        // The extras lambda runs on the intent before the launch, which is how callers pass
        // toPage.
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).apply(extras), 3.0)
        // Every caller relies on a stored user once the main page is up. The test fails here if
        // none appears within the wait.
        assertTrue(AppDriver.until(60.0) { DataHelper.getUser() != null })
        return main
    }

    /**
     * Pops started intents in order until one targets cls, discarding the others on the way, and
     * returns null once the queue is empty. The skipped intents are gone: with the queue
     * [Subscribe, Setting], started(Setting) consumes both, and a later started(Subscribe) returns
     * null.
     */
    private fun started(cls: Class<*>): Intent? {
        while (true) {
            val next = AppDriver.nextStarted() ?: return null
            // An intent without a component, such as a chooser or an ACTION_VIEW with a URI, never
            // matches here and is simply skipped.
            if (next.component?.className == cls.name) return next
        }
    }

    /**
     * Matching is exact membership in the list of texts, so a text counts only when it is a whole
     * shown string; for example "1/4" has to be the entire label.
     */
    private fun shows(activity: Activity, text: String) = text in AppDriver.texts(activity)

    /**
     * A depth-first walk of the view tree that collects every view acting as a Compose test root,
     * including roots nested inside other views.
     */
    private fun composeRoots(v: View, out: MutableList<RootForTest>) {
        if (v is RootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
    }

    /**
     * Preorder search: a node whose Text property holds exactly this string wins over its
     * children, and otherwise the first matching descendant is returned.
     */
    private fun findNode(n: SemanticsNode, text: String): SemanticsNode? =
        if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
        else n.children.firstNotNullOfOrNull { findNode(it, text) }

    /**
     * Collects n itself, if it is clickable, and then every clickable descendant in preorder.
     * Callers rely on this order when they take the last five entries or the last one.
     */
    private fun clicks(n: SemanticsNode, out: MutableList<SemanticsNode>) {
        if (n.config.getOrNull(SemanticsActions.OnClick) != null) out += n
        n.children.forEach { clicks(it, out) }
    }

    /** The clickable things (icons without a text) inside the parent of what shows [text], in order; with [sameRow], those level with it. */
    private fun clickablesBeside(activity: Activity, text: String, sameRow: Boolean = false): List<SemanticsNode> {
        // The windows of dialogs still showing come before the activity's own window. So a text
        // inside a dialog is found there first, even when the page under it shows the same text.
        val views = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() +
            activity.window.decorView
        for (v in views) {
            val roots = mutableListOf<RootForTest>().also { composeRoots(v, it) }
            for (r in roots) {
                // The unmerged tree keeps a text node apart from the clickable node that holds it,
                // so the text and its sibling icons can be told apart.
                val node = findNode(r.semanticsOwner.unmergedRootSemanticsNode, text) ?: continue
                // The text's vertical centre; the row filter below measures the other clickables
                // against it.
                val y = node.boundsInRoot.center.y
                // Searching from the parent returns the text's siblings and also the parent, if it
                // is clickable itself. With sameRow, only nodes whose centre lies within one text
                // height of the text's centre are kept. For a text centred at y 500 with height
                // 40, a node at 530 stays (30 < 40) and one at 560 is dropped.
                return mutableListOf<SemanticsNode>().also { clicks(node.parent!!, it) }
                    .filter { !sameRow || Math.abs(it.boundsInRoot.center.y - y) < node.boundsInRoot.height }
            }
        }
        // Reached when no window shows the text; callers then fail on the list's size or on
        // last().
        return emptyList()
    }

    private fun webView(activity: Activity): WebView {
        // Returns the first WebView in depth-first order, or null when the subtree has none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The non-null assertion makes a page without a WebView fail the test here.
        return find(activity.window.decorView)!!
    }

    private fun press(node: SemanticsNode) {
        // Calls the node's click action directly rather than tapping a text, which is how icons
        // without a label get pressed. AppDriver then runs so the effects of the click are in
        // place before the caller checks them.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.run(1.0)
    }

    @Test
    fun mainOpensTheAskedTabAPushsLastTabAndADeepLinksTab() {
        DataHelper.setVipData(false)
        // toPage 2 is the Mine tab, recognised by its profile button text.
        val mine = main({ putExtra("toPage", 2) })
        // The screen's texts serve as the failure message, so a failing run prints what was
        // actually shown.
        assertTrue(AppDriver.texts(mine).toString(), AppDriver.until(5.0) { shows(mine, str(R.string.profile)) })
        // A push sends toPage=3 into the pager of pages 0-2: the last tab, Mine, shows.
        val push = main({ putExtra("toPage", 3) })
        assertTrue(AppDriver.texts(push).toString(), AppDriver.until(5.0) { shows(push, str(R.string.profile)) })
        // A deep link of type "2" chosen at install opens Discover once.
        DataHelper.saveAdjustValue(DeepLinkValue(type = "2"))
        // Sets the flag that the check below expects the main page to have cleared once it has
        // used the stored link.
        app.getSharedPreferences("sp_deeplinkjumpindex", 0).edit().putBoolean("key", true).commit()
        val linked = main()
        // Not Mine: a plain launch after the Mine tests would otherwise keep whatever tab was left
        // over.
        assertFalse(AppDriver.texts(linked).toString(), shows(linked, str(R.string.profile)))
        assertTrue(AppDriver.texts(linked).toString(), shows(linked, str(R.string.homepage_discover)))
        assertFalse(DataHelper.getKeyFlag(app, "deeplinkjumpindex"))
        // Clears the stored link so later launches in this process do not jump to Discover.
        DataHelper.saveAdjustValue(null)
    }

    @Test
    fun dailyOfferGoesToNonVipUsersOnceADay() {
        // A stored offer time of 0 lies long before today, so the offer is due again.
        DataHelper.saveStartTime(app, "optime", 0L)
        DataHelper.setVipData(false)
        main(offerUsed = false)
        assertNotNull(started(SubscribeActivity::class.java))
        // The first launch recorded today's offer, so this second launch must not start the
        // paywall.
        main(offerUsed = false)
        assertNull("a second offer on the same day", started(SubscribeActivity::class.java))
        // The time is reset again, so only the VIP flag decides this case.
        DataHelper.saveStartTime(app, "optime", 0L)
        DataHelper.setVipData(true)
        main(offerUsed = false)
        assertNull("an offer to a VIP user", started(SubscribeActivity::class.java))
        // Puts the default back for the tests that follow in the same process.
        DataHelper.setVipData(false)
    }

    @Test
    fun homeTapsStartTheirFeatureBehindTheLoginGate() {
        val main = main()
        drain()
        // The tab chosen in an earlier test's start stays with the process: the user goes back to Home first.
        assertTrue(AppDriver.tap(main, "Home"))
        // This tap has to start the text mode: getBooleanExtra defaults to true below, so a
        // missing extra fails just as a wrong value does.
        assertTrue(AppDriver.tap(main, "Text to Video"))
        val generate = started(GenerateVideoActivity::class.java)
        assertNotNull(generate)
        assertEquals(false, generate!!.getBooleanExtra("isImageToVideo", true))
        // Without a user, restoring an old photo asks to sign in and starts nothing.
        val user = DataHelper.getUser()
        DataHelper.setUser(null)
        try {
            // Empties the shadow's queue of result-starts, so the null check below only sees what
            // the tap itself starts.
            while (shadowOf(main).nextStartedActivityForResult != null) Unit
            assertTrue(AppDriver.tap(main, "Restore this old photo"))
            // The sign-in prompt is a showing BottomSheetDialog; no other screen opens.
            assertTrue(ShadowDialog.getShownDialogs().any { it is BottomSheetDialog && it.isShowing })
            assertNull(shadowOf(main).nextStartedActivityForResult)
            assertNull(AppDriver.nextStarted())
        } finally {
            DataHelper.setUser(user)
        }
    }

    @Test
    fun discoverAndMineTabsAndTheGearOpensSettings() {
        val main = main()
        assertTrue(AppDriver.tap(main, str(R.string.homepage_discover)))
        val discover = AppDriver.texts(main)
        // Mine's profile text is absent while Discover shows.
        assertFalse(discover.toString(), shows(main, str(R.string.profile)))
        assertTrue(AppDriver.tap(main, "Mine"))
        assertTrue(AppDriver.texts(main).toString(), shows(main, str(R.string.profile)))
        // Drained so the settings intent is the only thing started() can find afterwards.
        drain()
        assertTrue(AppDriver.tap(main, "setting"))
        assertNotNull(started(SettingActivity::class.java))
    }

    @Test
    fun settingsShowAndClearTheCacheAndOpenTheirLinks() {
        // A 1000dp-tall screen so that rows lower down the page are laid out too, which lets them
        // be read and tapped.
        RuntimeEnvironment.setQualifiers("h1000dp")
        val cache = File(AppPaths.rootDir() + "/cache_video/").apply { mkdirs() }
        // 3 × 1024 × 1024 = 3,145,728 bytes of zeros. The size label is then expected to start
        // with "3" and end with "MB".
        File(cache, "clip.mp4").writeBytes(ByteArray(3 * 1024 * 1024))
        val settings = AppDriver.launch(Intent(app, SettingActivity::class.java), 2.0)
        AppDriver.screenshot(settings, "shell-settings")
        assertTrue(AppDriver.texts(settings).toString(), shows(settings, str(R.string.clean)))
        assertTrue(AppDriver.texts(settings).toString(), AppDriver.texts(settings).any { it.startsWith("3") && it.endsWith("MB") })
        assertTrue(AppDriver.tap(settings, str(R.string.clean)))
        assertTrue(AppDriver.tap(settings, str(R.string.ok)))
        // The directory has to still exist, because listFiles() is asserted non-null; then every
        // file left in it has to be empty.
        assertEquals(0L, cache.listFiles()!!.sumOf { it.length() })
        // After clearing, no size label of that form is left on the screen.
        assertFalse(AppDriver.texts(settings).toString(), AppDriver.texts(settings).any { it.startsWith("3") && it.endsWith("MB") })
        drain()
        assertTrue(AppDriver.tap(settings, str(R.string.privacy_policy)))
        // The link row hands WebActivity both the address and the row's own title.
        val web = started(WebActivity::class.java)!!
        assertEquals("http://redirect.example/go?pid=8802&a=p", web.getStringExtra("url"))
        assertEquals(str(R.string.privacy_policy), web.getStringExtra("title"))
        // Launching the received intent shows that the page really loads that address in its
        // WebView.
        assertEquals("http://redirect.example/go?pid=8802&a=p", shadowOf(webView(AppDriver.launch(web, 1.0))).lastLoadedUrl)
        drain()
        assertTrue(AppDriver.tap(settings, str(R.string.feedback)))
        assertNotNull(started(FeedbackActivity::class.java))
    }

    @Test
    fun logoutAfterConfirmSignsOutOnTheServer() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        main()
        DataHelper.setUser(DataHelper.getUser()!!.copy(email = "shell@example.com"))
        val settings = AppDriver.launch(Intent(app, SettingActivity::class.java), 2.0)
        // Only requests that arrive after this count matter; earlier tests may already have logged
        // out.
        val before = AppDriver.received("/ven-app/login-out").size
        assertTrue(AppDriver.texts(settings).toString(), AppDriver.tap(settings, str(R.string.logout)))
        // The confirm dialog's "OK" sits in its cancel slot and runs the logout.
        assertTrue(AppDriver.tap(settings, str(R.string.ok)))
        // Waits for the server to record one more logout request than before.
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/ven-app/login-out").size > before })
        // The logout row goes away once the account is signed out.
        assertTrue(AppDriver.until(5.0) { !shows(settings, str(R.string.logout)) })
    }

    @Test
    fun feedbackSendsTheTicketThenTheLogZipAndRefusesABadEmail() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        main()
        val feedback = AppDriver.launch(Intent(app, FeedbackActivity::class.java), 2.0)
        // The count of tickets already received, so a rejected submit can be told apart from a
        // sent one.
        val tickets = AppDriver.received("/api/v1/ticket/feedback").size
        // The email field is found by its hint text.
        assertTrue(AppDriver.type(feedback, str(R.string.hint_input_email_address), "not-an-email"))
        assertTrue(AppDriver.tap(feedback, str(R.string.submit)))
        AppDriver.run(2.0)
        // After a submit with a malformed address, the server has received no new ticket.
        assertEquals(tickets, AppDriver.received("/api/v1/ticket/feedback").size)
        // The field now shows the text typed into it, so it is found by that text instead of the
        // hint.
        assertTrue(AppDriver.type(feedback, "not-an-email", "user@example.com"))
        assertTrue(AppDriver.type(feedback, str(R.string.hint_feedback_content), "The export stops at 50%"))
        assertTrue(AppDriver.tap(feedback, str(R.string.submit)))
        // Both the log upload and a new ticket have to arrive before the test goes on.
        assertTrue(AppDriver.until(15.0) { AppDriver.received("upload /api/v1/ticket/upload").isNotEmpty() &&
            AppDriver.received("/api/v1/ticket/feedback").size > tickets })
        val ticket = AppDriver.received("/api/v1/ticket/feedback").last()
        assertTrue(ticket, ticket.contains("user@example.com") && ticket.contains("The export stops at 50%"))
        // The uploaded body names the log archive.
        assertTrue(AppDriver.received("upload /api/v1/ticket/upload").last().contains("log.zip"))
    }

    @Test
    fun aLowRatingOpensTheFeedbackView() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        val settings = AppDriver.launch(Intent(app, SettingActivity::class.java), 2.0)
        // Opens the rating card; its title text anchors the search for the stars.
        assertTrue(AppDriver.tap(settings, str(R.string.rate_app)))
        // The card's clickables: its close button, then the five stars.
        val stars = clickablesBeside(settings, str(R.string.scoring_guiding_title_2)).takeLast(5)
        assertEquals(5, stars.size)
        // Index 1 is the second star, a two-star rating, which leads to the apology and feedback
        // view.
        press(stars[1])
        assertTrue(AppDriver.until(3.0) { shows(settings, str(R.string.we_are_sorry)) })
    }

    @Test
    fun surveyAndWebPagesLoadTheirAddress() {
        val survey = AppDriver.launch(Intent(app, SurveyActivity::class.java).putExtra("url", "https://survey.example/s?id=1"), 1.0)
        // The address passed in the "url" extra is what the survey's WebView loads.
        assertEquals("https://survey.example/s?id=1", shadowOf(webView(survey)).lastLoadedUrl)
    }

    @Test
    fun resultPageOpensAsTheTaskListOpensAFinishedVideo() {
        // Small placeholder files, so the page has real paths to open.
        val input = File(app.cacheDir, "before.mp4").apply { writeBytes(ByteArray(1024)) }
        val result = File(app.cacheDir, "after.mp4").apply { writeBytes(ByteArray(1024)) }
        drain()
        // As the task list opens a finished video enhancement: both paths, the banner flag, no template.
        ResutActivity.Launcher.launch(app, input.path, result.path, AiModelTypes.SPEED_VE, isShowBanner = true, isShowNativeAd = false, templateId = null)
        val intent = started(ResutActivity::class.java)!!
        // The intent carries the result's path under "resultPath".
        assertEquals(result.path, intent.getStringExtra("resultPath"))
        val page = AppDriver.launch(intent, 2.0)
        AppDriver.screenshot(page, "shell-result")
        // Printed so a run log shows the page's texts even when the assertion passes.
        println("result page: " + AppDriver.texts(page))
        // A video enhancement result shows the original-video label.
        assertTrue(AppDriver.texts(page).toString(), shows(page, str(R.string.org_video)))
    }

    @Test
    fun resultPageOpensATextToVideoWhoseTaskCameWithoutItsConfig() {
        val result = File(app.cacheDir, "t2v.mp4").apply { writeBytes(ByteArray(1024)) }
        drain()
        // What ends the app on a device: an exception that its main thread throws and nothing catches.
        val crashes = mutableListOf<Throwable>()
        // The previous default handler is kept so it can be put back afterwards.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Every uncaught exception, on any thread, is recorded instead of ending the run, so the
        // list below shows whether the page threw one.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // As the task list opens a finished text-to-video: the result only, and the task's config, here none.
            ResutActivity.Launcher.launch(app, "", result.path, AiModelTypes.AI_TextToVideo, isShowBanner = true, isShowNativeAd = true, config = "")
            val page = AppDriver.launch(started(ResutActivity::class.java)!!, 2.0)
            // The page reached its remake button, so it opened despite the empty config.
            assertTrue(AppDriver.texts(page).toString(), shows(page, str(R.string.remake)))
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Restored in finally, so later tests get the usual handler whatever happened here.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /**
     * The gallery as the test sees it: Robolectric's own media provider refuses the wildcard image type that the image
     * library inserts with (a device's takes it), so this one takes the insert and the test takes the written bytes.
     */
    class Album : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every insert answers the same URI with "/7" appended; savePhoto registers an output
         * stream on exactly these URIs, so whatever is written to the inserted item lands in the
         * test's buffer.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.parse("$uri/7")
        /**
         * Queries find nothing, and updates and deletes report no rows changed.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /**
     * Opens the result page as the task list opens a finished photo enhancement, taps Save, and returns the page and
     * the picture the gallery received (the host's MediaStore keeps no files: the test takes the bytes it is sent).
     */
    private fun savePhoto(input: File, result: File): Pair<Activity, Bitmap> {
        // Registering Album under the MediaStore authority sends the save's insert to it instead
        // of to Robolectric's own provider.
        Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        val out = ByteArrayOutputStream()
        // The same buffer is registered on both the external and the internal image URIs, so the
        // bytes are caught whichever of the two the save inserts into.
        for (base in listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI))
            shadowOf(app.contentResolver).registerOutputStream(Uri.parse("$base/7"), out)
        drain()
        // A photo enhancement result with the VIP guide on and the native ad off.
        ResutActivity.Launcher.launch(app, input.path, result.path, AiModelTypes.SPEED_VE, isShowNativeAd = false, enableVipGuide = true)
        val page = AppDriver.launch(started(ResutActivity::class.java)!!, 2.0)
        assertTrue(AppDriver.texts(page).toString(), AppDriver.tap(page, str(R.string.save)))
        // Waits until the save has written some bytes to the buffer.
        assertTrue(AppDriver.until(15.0) { out.size() > 0 })
        AppDriver.run(1.0)
        // The rating card that follows a save.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        AppDriver.run(1.0)
        AppDriver.screenshot(page, "shell-photo-saved")
        println("saved page: " + AppDriver.texts(page))
        val bytes = out.toByteArray()
        // Decodes the written bytes into a bitmap so that the caller can check its size and count
        // its marked pixels.
        return page to BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** How many pixels stray far from the photo's one colour. */
    private fun marked(bmp: Bitmap): Int {
        // Counts how far each sampled pixel strays from the plain colour, as a sum over the three
        // channels.
        var n = 0
        // Steps of 2 in both directions sample a quarter of the pixels: a 600 × 800 picture gives
        // 300 × 400 = 120,000 samples.
        for (y in 0 until bmp.height step 2) for (x in 0 until bmp.width step 2) {
            val c = bmp.getPixel(x, y)
            // Distance is the summed per-channel gap from (0x33, 0x66, 0xAA). The exact colour
            // scores 0. White scores 204 + 153 + 85 = 442, which is above 60 and counts as marked.
            if (Math.abs(Color.red(c) - 0x33) + Math.abs(Color.green(c) - 0x66) + Math.abs(Color.blue(c) - 0xAA) > 60) n++
        }
        return n
    }

    @Test
    fun savingAPhotoResultWatermarksItForNonVipOnlyAndShareSendsTheProvidersUri() {
        // The network is reported as up, so the save and share paths proceed.
        Given.online()
        // Input and result are separate 600 × 800 files.
        val input = Given.photo("shell-before.jpg", 600, 800)
        val result = Given.photo("shell-after.jpg", 600, 800)
        DataHelper.setVipData(false)
        val (page, free) = savePhoto(input, result)
        AppDriver.screenshot(page, "shell-photo-saved")
        // The saved picture keeps the result's full width of 600.
        assertEquals(600, free.width)
        // More than 100 sampled pixels off the plain colour means a mark was drawn onto the
        // picture.
        assertTrue("no watermark on a non-VIP's picture", marked(free) > 100)
        // Share: the last icon of the "Share to" row (more) hands a chooser to the system.
        while (shadowOf(page).nextStartedActivityForResult != null) Unit
        press(clickablesBeside(page, str(R.string.share_to), sameRow = true).last())
        val chooser = shadowOf(page).nextStartedActivityForResult!!.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared file goes out as a content URI from the app's file provider, with read
        // permission granted, rather than as a file path.
        assertEquals("content", uri.scheme)
        assertEquals("com.obvinix.ven.mediapicker.fileprovider", uri.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // A VIP's saved picture is the photo as it is.
        DataHelper.setVipData(true)
        val (_, vip) = savePhoto(input, result)
        // A VIP's save has no sampled pixel off the colour at all.
        assertEquals("a watermark on a VIP's picture", 0, marked(vip))
        DataHelper.setVipData(false)
    }

    @Test
    fun discoverImageToVideoTabShowsItsTemplatesAndATapStartsTheirPreview() {
        Given.online()
        // The material tree served to the app supplies the Discover sub-tabs and their templates.
        Given.materials()
        RuntimeEnvironment.setQualifiers("h1000dp")
        val main = main({ putExtra("toPage", 1) })
        // The sub-tabs are named from the material tree.
        assertTrue(AppDriver.texts(main).containsAll(listOf("Nano Banana", "Templates", "AI Avatar")))
        assertTrue(AppDriver.tap(main, "Templates"))
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(5.0) { shows(main, "Earth zoom") && shows(main, "Warm hug") })
        // A template asks for a photo, then opens its preview with the category, the template and the photo.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions!!)
        // Both queues are emptied so the picker request and the preview are the only intents left
        // to find.
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        drain()
        assertTrue(AppDriver.tap(main, "Earth zoom"))
        AppDriver.screenshot(main, "shell-discover-templates")
        val pick = Given.photo("shell-pick.jpg", 600, 800)
        // Answers the pending picker request with RESULT_OK and the photo's path; AppDriver
        // returns the request it answered.
        val asked = AppDriver.answer(main, Activity.RESULT_OK, Intent().putExtra("path", pick.path))
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        var preview: Intent? = null
        // started() consumes intents as it reads them, so once the preview is found it is held in
        // the variable on later passes instead of being looked up again.
        assertTrue(AppDriver.until(10.0) { preview = preview ?: started(ImageToVideoTemplePreViewActivity::class.java); preview != null })
        // The ids are checked against those in the served material tree.
        assertEquals("68d10be455fbb91ab53687fe", preview!!.getStringExtra("templeId"))
        assertEquals("68d10be355fbb91ab53686b1", preview!!.getStringExtra("childId"))
        // The picked photo's path reaches the preview unchanged.
        assertEquals(pick.path, preview!!.getStringExtra("imagePath"))
    }

    @Test
    fun theUpdatePromptOpensTheStorePage() {
        val main = main()
        AppDriver.run(1.0)
        // Right after launch no update has been reported, so no prompt shows.
        assertFalse("no store, no update", shows(main, str(R.string.new_version_text)))
        // What the in-app update check hands on when the store has a newer version.
        ViewModelProvider(main as MainActivity)[MainViewModel::class.java].progressLiveData.postValue(8803)
        assertTrue(AppDriver.until(3.0) { shows(main, str(R.string.new_version_text)) })
        drain()
        // The update button sends ACTION_VIEW to the store page of this package and closes the
        // prompt.
        assertTrue(AppDriver.tap(main, str(R.string.update_text)))
        val store = AppDriver.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.obvinix.ven", store.dataString)
        assertFalse(shows(main, str(R.string.new_version_text)))
    }

    @Test
    fun newFeatureDialogShowsOnceAndTheGiftBagGreetsANewUser() {
        Given.online()
        Given.materials()
        DataHelper.saveLaunchDate(app, "isusefuntion")
        // Clearing these preferences makes the new-feature dialog count as never shown.
        app.getSharedPreferences("sp_launch_date_firstfunshow", 0).edit().clear().commit()
        val first = main()
        assertTrue(AppDriver.texts(first).toString(), AppDriver.until(3.0) { shows(first, "Try Nano Banana") })
        // Showing the dialog recorded the date, so the interval has not passed yet.
        assertFalse(DataHelper.isLaunchIntervalElapsed(app, "firstfunshow"))
        // Dismissed so the next launch starts with no dialog on the screen.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        val again = main()
        AppDriver.run(1.0)
        // The second launch on the same day shows the dialog no more.
        assertFalse("the dialog a second time", shows(again, "Try Nano Banana"))
        // A new user: a new device id and no stored account.
        DataHelper.setAdid("shell-gift-${System.nanoTime()}")
        DataHelper.setUser(null)
        DataHelper.setUserSubData(null)
        val gift = main()
        assertTrue(AppDriver.texts(gift).toString(), AppDriver.until(10.0) { shows(gift, str(R.string.newbie_pack)) })
        // The gift card's text is the credits string formatted with 50.
        assertTrue(shows(gift, app.getString(R.string.get_30_credits, 50)))
        assertTrue(AppDriver.tap(gift, str(R.string.get)))
        // Tapping Get closes the card.
        assertFalse(shows(gift, str(R.string.newbie_pack)))
    }

    @Test
    fun mineShowsTheGuestsCreditsTheSubscribeBannerAndTheTaskList() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        runBlocking {
            // createTime is stored in seconds, milliseconds divided by 1000.
            ObviNixDataBase.getInstance(app).taskDao().insertAll(listOf(TaskModel(jobId = "shell-mine-1", status = 1,
                taskName = "General Enhancer Speed", width = 720, height = 1280, createTime = System.currentTimeMillis() / 1000)))
        }
        // A fresh guest who has received the gift; the coins read next are theirs.
        Given.freshGuest("shell-mine", gift = true)
        // The credits count as shown on the pill, which is also what the test taps.
        val coins = DataHelper.getUserSubData()!!.coins!!.toString()
        DataHelper.setVipData(false)
        val main = main({ putExtra("toPage", 2) })
        // The store says unpaid: the banner offers the subscription; the stored task shows with its size.
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(10.0) {
            // The task's width and height show as "720*1280".
            shows(main, coins) && shows(main, str(R.string.subscribe_now)) && shows(main, "720*1280") })
        // The VIP label does not show for a non-VIP user.
        assertFalse(shows(main, str(R.string.vikpea_vip)))
        // The credits pill opens the credits page, the profile button the profile, the banner the paywall.
        drain()
        assertTrue(AppDriver.tap(main, coins))
        assertNotNull(started(OtherPointActivity::class.java))
        assertTrue(AppDriver.tap(main, str(R.string.profile)))
        assertNotNull(started(PersonActivity::class.java))
        assertTrue(AppDriver.tap(main, str(R.string.subscribe_now)))
        assertNotNull(started(SubscribeActivity::class.java))
    }

    @Test
    fun discoverNanoBananaTabShowsItsTemplatesAndUseTemplateOpensTheEditor() {
        Given.online()
        Given.materials()
        RuntimeEnvironment.setQualifiers("h1000dp")
        val main = main({ putExtra("toPage", 1) })
        // Any dialog the launch shows is dismissed, so taps reach the page beneath it.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        assertTrue(AppDriver.tap(main, "Nano Banana"))
        // The categories load on their own: the first one's templates show, a tab tap shows another's.
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(10.0) { shows(main, "Portrait") && shows(main, "Studio portrait") })
        assertTrue(AppDriver.tap(main, "Creative"))
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(5.0) { shows(main, "Swap outfit") })
        AppDriver.screenshot(main, "shell-discover-nano")
        drain()
        // The intent carries the child and template ids and an image count of 2.
        assertTrue(AppDriver.tap(main, str(R.string.use_template)))
        val editor = started(NanoBananaActivity::class.java)!!
        assertEquals("68f0c1a2b3d4e5f6a7000402", editor.getStringExtra("childId"))
        assertEquals("68f0c1a2b3d4e5f6a7100403", editor.getStringExtra("templeId"))
        assertEquals(2, editor.getIntExtra("imageCount", 0))
    }

    @Test
    fun discoverAvatarTabShowsItsTemplatesAndUseTemplateAsksForAPhotoThenOpensThePreview() {
        Given.online()
        Given.materials()
        RuntimeEnvironment.setQualifiers("h1000dp")
        // False makes this the first use, so the photo tips show before the picker does.
        DataHelper.setTag(app, "isaiman_selelct", false)
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions!!)
        val main = main({ putExtra("toPage", 1) })
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        assertTrue(AppDriver.tap(main, "AI Avatar"))
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(10.0) { shows(main, "Singing") && shows(main, "Pop song") })
        AppDriver.screenshot(main, "shell-discover-avatar")
        // The first use shows the photo tips; their button opens the picker; the picked photo opens the preview.
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        drain()
        assertTrue(AppDriver.tap(main, str(R.string.use_template)))
        assertTrue(AppDriver.texts(main).toString(), AppDriver.tap(main, str(R.string.select_a_file)))
        val pick = Given.photo("shell-avatar.jpg", 600, 800)
        val asked = AppDriver.answer(main, Activity.RESULT_OK, Intent().putExtra("path", pick.path))
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        var preview: Intent? = null
        assertTrue(AppDriver.until(10.0) { preview = preview ?: started(AiHumanTemplePreviewActivity::class.java); preview != null })
        assertEquals("68f0c1a2b3d4e5f6a7000601", preview!!.getStringExtra("childId"))
        assertEquals("68f0c1a2b3d4e5f6a7100601", preview!!.getStringExtra("templeId"))
        assertTrue(File(preview!!.getStringExtra("imagePath")!!).isFile)
    }

    /** The main page on Home with the launch's material loaded, the media readable and no dialog over it. */
    private fun home(): Activity {
        Given.online()
        Given.materials()
        val main = main()
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // Taps Home because the tab last used in the process would otherwise stay selected.
        assertTrue(AppDriver.tap(main, "Home"))
        // Both queues are emptied, so the caller's first search only sees intents from its own
        // taps.
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        drain()
        return main
    }

    /** Taps [text] on [screen], answers the picker it opens with [path], and returns the [cls] screen the app then starts. */
    private fun pickFor(screen: Activity, text: String, path: String, cls: Class<*>): Intent {
        assertTrue(AppDriver.tap(screen, text))
        // Peeks without taking the request, so that answer() can then reply to it.
        assertTrue(AppDriver.until(3.0) { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val asked = AppDriver.answer(screen, Activity.RESULT_OK, Intent().putExtra("path", path))
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        // Waits for the screen of cls that the answered pick leads to.
        return AppDriver.started(cls, 10.0)!!
    }

    @Test
    fun homeBannersRestoreAndRemovalItemsOpenTheirScreenWithThePickedFile() {
        val main = home()
        // The banner moves on by itself; each of the two items asks for a file and hands it to its screen.
        val photo = Given.photo("shell-banner.jpg", 600, 800).path
        // The banner changes item on its own, so the test waits until the wanted item is on
        // screen.
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(30.0) { shows(main, "Restore old photos") })
        assertEquals(photo, pickFor(main, "Restore old photos", photo, OldPhotoRestoreActivity::class.java).getStringExtra("path"))
        val clip = Given.video("shell-banner.mp4", w = 320, h = 240)
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(30.0) { shows(main, "Erase watermarks") })
        val removal = pickFor(main, "Erase watermarks", clip, RemoveWaterActivity::class.java)
        assertEquals(clip, removal.getStringExtra("videopath"))
        // The default of true means the extra has to be present and false.
        assertFalse(removal.getBooleanExtra("isphoto", true))
    }

    @Test
    fun homeBannerAndRowPicturesLoadFromTheMaterialService() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        home()
        // Coil keeps a picture in its memory cache once it has fetched and decoded it.
        val loaded = { coil3.SingletonImageLoader.get(app).memoryCache!!.keys.map { it.key } }
        assertTrue(loaded().toString(), AppDriver.until(30.0) {
            // Both the banner's picture and a row's thumbnail have to have been fetched and
            // decoded.
            loaded().any { it.endsWith("/material/68f0c1a2b3d4e5f6a7100201.png") } &&
                loaded().any { it.endsWith("/material/68f0c1a2b3d4e5f6a7100301-thumb.png") }
        })
    }

    @Test
    fun homeEnhanceRowsOldPhotoCardOpensRestoreWithThePickedPhoto() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        val main = home()
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(10.0) { shows(main, "Old photo restore") })
        val photo = Given.photo("shell-enhance.jpg", 600, 800).path
        assertEquals(photo, pickFor(main, "Old photo restore", photo, OldPhotoRestoreActivity::class.java).getStringExtra("path"))
    }

    @Test
    fun homeRowsNanoBananaAndAvatarTemplatesOpenTheirFeature() {
        // A 3000dp-tall screen so that both template rows are laid out at once.
        RuntimeEnvironment.setQualifiers("h3000dp")
        // The photo tips count as seen, so the template leads straight to the picker.
        DataHelper.setTag(app, "isaiman_selelct", true)
        val main = home()
        // Nano Banana: the template's preview opens the editor on it.
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(10.0) { shows(main, "Studio portrait") && shows(main, "Pop song") })
        assertTrue(AppDriver.tap(main, "Studio portrait"))
        val nano = AppDriver.launch(started(TempPreviewActivity::class.java)!!, 2.0)
        assertTrue(AppDriver.texts(nano).toString(), AppDriver.tap(nano, str(R.string.use_template)))
        val editor = AppDriver.started(NanoBananaActivity::class.java, 5.0)!!
        assertEquals("68f0c1a2b3d4e5f6a7000401", editor.getStringExtra("childId"))
        assertEquals("68f0c1a2b3d4e5f6a7100401", editor.getStringExtra("templeId"))
        // AI Avatar: the template's preview asks for a photo and opens the avatar page with it.
        assertTrue(AppDriver.tap(main, "Pop song"))
        val avatar = AppDriver.launch(started(TempPreviewActivity::class.java)!!, 2.0)
        val page = pickFor(avatar, str(R.string.use_template), Given.photo("shell-home-avatar.jpg", 600, 800).path,
            AiHumanTemplePreviewActivity::class.java)
        assertEquals("68f0c1a2b3d4e5f6a7000601", page.getStringExtra("childId"))
        assertEquals("68f0c1a2b3d4e5f6a7100601", page.getStringExtra("templeId"))
        assertTrue(File(page.getStringExtra("imagePath")!!).isFile)
    }

    @Test
    fun aFeedbackPhotosLinkReachesTheTicketInItsLog() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        Given.online()
        main()
        val photo = Given.photo("shell-feedback.jpg")
        val feedback = AppDriver.launch(Intent(app, FeedbackActivity::class.java), 2.0)
        // Tapping the "0/4" photo counter opens the picker.
        assertTrue(AppDriver.tap(feedback, "0/4"))
        assertEquals(MediaPickerActivity::class.java.name,
            AppDriver.answer(feedback, Activity.RESULT_OK, Intent().putExtra("path", photo.path))?.component?.className)
        // The counter reads "1/4" once the picked photo is attached.
        assertTrue(AppDriver.until(3.0) { shows(feedback, "1/4") })
        // Uploads are counted first, so the wait below only passes on one sent after the submit.
        val logs = AppDriver.received("upload /api/v1/ticket/upload").size
        assertTrue(AppDriver.type(feedback, str(R.string.hint_input_email_address), "user@example.com"))
        assertTrue(AppDriver.tap(feedback, str(R.string.submit)))
        assertTrue(AppDriver.until(30.0) { AppDriver.received("upload /api/v1/ticket/upload").size > logs })
        // The upload body is JSON; the first entry of its "files" array is the archive's path on
        // the server.
        val zip = com.google.gson.JsonParser.parseString(AppDriver.received("upload /api/v1/ticket/upload").last())
            .asJsonObject["files"].asJsonArray[0].asString
        val entries = mutableMapOf<String, String>()
        // Reads each entry of the archive into a map from entry name to its UTF-8 text.
        java.util.zip.ZipInputStream(java.net.URL(AppDriver.server.baseUrl() + zip).openStream()).use { z ->
            while (true) entries[(z.nextEntry ?: break).name] = z.readBytes().toString(Charsets.UTF_8)
        }
        // The log carries the photo's link, and the link gives the photo.
        val key = Regex("https://media-bucket\\.example/(\\S+)").find(entries["imagelog.txt"].orEmpty())?.groupValues?.get(1)
        assertNotNull(entries.keys.toString(), key)
        // Fetching the key from the server's media path returns exactly the bytes of the photo
        // that was picked.
        assertTrue(java.net.URL(AppDriver.server.baseUrl() + "/media-bucket/" + key).readBytes().contentEquals(photo.readBytes()))
    }

    @Test
    fun theMediaPickerDrawsItsLightTextsOnTheDarkWindowOfThePages() {
        // Fixes the screen at 360 × 780 dp, so the pixel read below lands on the same spot on
        // every run.
        RuntimeEnvironment.setQualifiers("w360dp-h780dp")
        // The picker is given two tabs, listed by ordinal: photos and audio.
        val intent = Intent(app, MediaPickerActivity::class.java).putExtra("modeltype", AiModelTypes.OTHER)
            .putIntegerArrayListExtra("typelist", arrayListOf(unnamed.MediaType2.MediaTab.PHOTO.ordinal, unnamed.MediaType2.MediaTab.AUDIO.ordinal))
        val picker = AppDriver.launch(intent, 2.0)
        // AppDriver writes the screenshot to a file, and the test decodes that file into a bitmap.
        val shot = BitmapFactory.decodeFile(AppDriver.screenshot(picker, "shell-picker").path)
        // Beside the top bar's title: the colour the pages draw their own backgrounds in.
        assertEquals(unnamed.ThemeColors.background.toArgb(), shot.getPixel(shot.width - 20, shot.height / 10))
    }
}
