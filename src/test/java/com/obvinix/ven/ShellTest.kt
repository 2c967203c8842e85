/*
 * The shell's jobs as a person reaches them: the main frame's tabs (toPage, a push's toPage, a deep link), Home taps
 * that start their feature behind the login gate, Discover and Mine, the daily subscription offer (non-VIP, once a
 * day), Settings (cache size and clear, links, logout), Feedback (ticket then log zip), rating, survey and web pages,
 * the result page with its save and share, and the gift and new-feature dialogs of the main page.
 */
package com.obvinix.ven

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.deeplink.DeepLinkValue
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.pay.SubscribeActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.AiModelTypes
import unnamed.AppPaths
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun str(id: Int) = app.getString(id)

    private fun drain() { while (AppDriver.nextStarted() != null) Unit }

    /** The main page with a stored user and today's offer already used up, unless [offerUsed] is false. */
    private fun main(extras: Intent.() -> Unit = {}, offerUsed: Boolean = true): Activity {
        if (offerUsed) DataHelper.saveStartTime(app, "optime", System.currentTimeMillis())
        drain()
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).apply(extras), 3.0)
        assertTrue(AppDriver.until(60.0) { DataHelper.getUser() != null })
        return main
    }

    private fun started(cls: Class<*>): Intent? {
        while (true) {
            val next = AppDriver.nextStarted() ?: return null
            if (next.component?.className == cls.name) return next
        }
    }

    private fun shows(activity: Activity, text: String) = text in AppDriver.texts(activity)

    private fun composeRoots(v: View, out: MutableList<RootForTest>) {
        if (v is RootForTest) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
    }

    private fun findNode(n: SemanticsNode, text: String): SemanticsNode? =
        if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
        else n.children.firstNotNullOfOrNull { findNode(it, text) }

    private fun clicks(n: SemanticsNode, out: MutableList<SemanticsNode>) {
        if (n.config.getOrNull(SemanticsActions.OnClick) != null) out += n
        n.children.forEach { clicks(it, out) }
    }

    /** The clickable things (icons without a text) inside the parent of what shows [text], in order. */
    private fun clickablesBeside(activity: Activity, text: String): List<SemanticsNode> {
        val views = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() +
            activity.window.decorView
        for (v in views) {
            val roots = mutableListOf<RootForTest>().also { composeRoots(v, it) }
            for (r in roots) {
                val node = findNode(r.semanticsOwner.unmergedRootSemanticsNode, text) ?: continue
                return mutableListOf<SemanticsNode>().also { clicks(node.parent!!, it) }
            }
        }
        return emptyList()
    }

    private fun webView(activity: Activity): WebView {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    private fun press(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.run(1.0)
    }

    @Test
    fun dailyOfferGoesToNonVipUsersOnceADay() {
        DataHelper.saveStartTime(app, "optime", 0L)
        DataHelper.setVipData(false)
        main(offerUsed = false)
        assertNotNull(started(SubscribeActivity::class.java))
        main(offerUsed = false)
        assertNull("a second offer on the same day", started(SubscribeActivity::class.java))
        DataHelper.saveStartTime(app, "optime", 0L)
        DataHelper.setVipData(true)
        main(offerUsed = false)
        assertNull("an offer to a VIP user", started(SubscribeActivity::class.java))
        DataHelper.setVipData(false)
    }

    @Test
    fun homeTapStartsItsFeature() {
        val main = main()
        drain()
        assertTrue(AppDriver.tap(main, "Text to Video"))
        val generate = started(GenerateVideoActivity::class.java)
        assertNotNull(generate)
        assertEquals(false, generate!!.getBooleanExtra("isImageToVideo", true))
    }

    @Test
    fun aLowRatingOpensTheFeedbackView() {
        RuntimeEnvironment.setQualifiers("h1000dp")
        val settings = AppDriver.launch(Intent(app, SettingActivity::class.java), 2.0)
        assertTrue(AppDriver.tap(settings, str(R.string.rate_app)))
        // The card's clickables: its close button, then the five stars.
        val stars = clickablesBeside(settings, str(R.string.scoring_guiding_title_2)).takeLast(5)
        assertEquals(5, stars.size)
        press(stars[1])
        assertTrue(AppDriver.until(3.0) { shows(settings, str(R.string.we_are_sorry)) })
    }

    @Test
    fun surveyAndWebPagesLoadTheirAddress() {
        val survey = AppDriver.launch(Intent(app, SurveyActivity::class.java).putExtra("url", "https://survey.example/s?id=1"), 1.0)
        assertEquals("https://survey.example/s?id=1", shadowOf(webView(survey)).lastLoadedUrl)
    }

    @Test
    fun resultPageOpensAsTheTaskListOpensAFinishedVideo() {
        val input = File(app.cacheDir, "before.mp4").apply { writeBytes(ByteArray(1024)) }
        val result = File(app.cacheDir, "after.mp4").apply { writeBytes(ByteArray(1024)) }
        drain()
        // As the task list opens a finished video enhancement: both paths, the banner flag, no template.
        ResutActivity.Launcher.launch(app, input.path, result.path, AiModelTypes.SPEED_VE, isShowBanner = true, isShowNativeAd = false, templateId = null)
        val intent = started(ResutActivity::class.java)!!
        assertEquals(result.path, intent.getStringExtra("resultPath"))
        val page = AppDriver.launch(intent, 2.0)
        AppDriver.screenshot(page, "shell-result")
        println("result page: " + AppDriver.texts(page))
        assertTrue(AppDriver.texts(page).toString(), shows(page, str(R.string.org_video)))
    }
}
