/*
 * Test helper: drives the app under Robolectric as a person would. It starts the stand-in server once (on the port
 * that the build reserved, the one the app's server setting names), starts an activity from an Intent, lets the main
 * looper and the background work run, reads the texts a screen shows (views and Compose), taps by visible text,
 * follows the activities the app starts, and saves a PNG of a screen.
 */
package com.obvinix.ven

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.Utils
import android.view.Choreographer
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.KeyEvent
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.os.SystemClock
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.util.WeakHashMap
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.widget.EditText
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import stubs.server.StandInServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

object AppDriver {
    private val started: StandInServer by lazy { StandInServer.start(Integer.getInteger("ven.port", 0)) }

    /**
     * The stand-in server. A test reaches it before anything else (Given does): the libraries are given this test's
     * Application then, so that what the app does at once (the events a sign-in logs) doesn't run on the last test's.
     */
    val server: StandInServer get() = started.also { newTest() }

    /** Starts [intent]'s activity (created, started, resumed, visible) and lets it run for [seconds]. */
    fun launch(intent: Intent, seconds: Double = 2.0): Activity {
        server
        newTest()
        // The system starts the providers the manifest declares before any activity; Robolectric, as the host, is
        // asked to here: Firebase's start-up provider sets up the default FirebaseApp that MainActivity's push-token
        // call needs.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obvinix.ven.firebaseinitprovider")
        }
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        val activity = controller.setup().get()
        controllers[activity] = controller
        run(seconds)
        return activity
    }

    /** The controller of each activity that [launch] started: the start command moves it through its lifecycle. */
    val controllers = WeakHashMap<Activity, ActivityController<*>>()

    private var testApp: Any? = null

    /**
     * Robolectric empties the main looper's queue between tests, while Compose keeps, for the whole JVM, the main
     * thread's dispatchers from the first test. A dispatcher whose wake-up message was thrown away still believes it
     * is scheduled and never runs again, so later tests' screens stop taking in state changes. At a test's first
     * launch the dispatchers are told that nothing is scheduled (under the main one's lock, which the background
     * threads that write Compose state take to dispatch to it), and the main one is woken. The same happens to the
     * main thread's Choreographer, which every window and that dispatcher share: Robolectric resets it just before it
     * empties the queue, and a frame that a background thread asks for in between (an earlier test's coroutine
     * writing Compose state) leaves it believing that a frame is scheduled while the message that asks the display
     * for it is gone. It then runs no frame for the whole test: no window is laid out, no Compose content is made,
     * and a screen shows nothing. That message is delivered when no frame message waits. The host's animations are
     * off, as on a test device: under Robolectric each frame moves the clock, so an endless animation (the prompt
     * views', the loading pages') never lets the looper go idle. Libraries that keep the Application or its folders
     * in statics are given this test's: utilcode (what its start-up provider does on a device) and FileProvider's
     * cache of roots. Every AppDriver entry point calls this first.
     */
    private fun newTest() {
        val app = RuntimeEnvironment.getApplication()
        if (testApp === app) return
        // The host never ends an activity: an earlier test's pages would go on polling and sending with this test's
        // user. They end here, as a device ends the pages of an app that is closed (their view models and coroutines
        // with them); what the server received before this point is no longer this test's.
        controllers.values.toList().forEach { runCatching { it.close() } }
        controllers.clear()
        since = started.counts()
        if (testApp == null && ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            // The host's native graphics library looks up the JNI classes it needs on their first use, where a device's
            // runtime has them from its start; a first use on an image loader's thread with a Java exception pending
            // aborts the process. Decoding one file here, on the main thread, makes that first use.
            val file = File(app.cacheDir, "first-decode.png")
            FileOutputStream(file).use { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(file))
        }
        testApp = app
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        Utils.init(app)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val type = AndroidUiDispatcher::class.java
        (type.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        synchronized(type.getDeclaredField("lock").apply { isAccessible = true }.get(main)!!) {
            for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                type.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
            }
            main.dispatch(EmptyCoroutineContext, Runnable {})
        }
        val choreographer = Choreographer.getInstance()
        val frames = Choreographer::class.java.getDeclaredField("mHandler").apply { isAccessible = true }.get(choreographer) as Handler
        // what 0: a frame (the display's vsync answer), 1: the request for a vsync
        if (!frames.hasMessages(0) && !frames.hasMessages(1)) {
            Choreographer::class.java.getDeclaredMethod("doScheduleVsync").apply { isAccessible = true }.invoke(choreographer)
        }
    }

    /**
     * Runs the main looper for [seconds] of app time, giving background threads real time to answer. Each 100 ms, the
     * tasks due by then run one by one: a frame moves the clock, so a window that asks for a frame on every frame (a
     * popup, which polls its place on screen) runs frame after frame until the time is up (the host's idleFor would
     * run such frames for ever). Each 100 ms the windows' Compose content is laid out, as a device's frame does (the
     * host does it only when a window is drawn): what starts on layout (an image's load at its laid-out size) starts.
     */
    fun run(seconds: Double) {
        newTest()
        val steps = (seconds * 10).toInt().coerceAtLeast(1)
        val looper = shadowOf(Looper.getMainLooper())
        repeat(steps) {
            Thread.sleep(20)
            val end = SystemClock.uptimeMillis() + 100
            while (true) {
                val next = looper.nextScheduledTaskTime.toMillis()
                if (next == 0L || next > end) break
                looper.runOneTask()
            }
            if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
            val windows = WindowManagerGlobal.getInstance()
            windows.viewRootNames.mapNotNull { windows.getRootView(it) }.filter { it.isAttachedToWindow }.forEach { composeRoots(it, mutableListOf()) }
        }
    }

    /** The last activity of [cls] that the app asked to start within [seconds], if any (earlier ones are passed). */
    fun started(cls: Class<*>, seconds: Double = 30.0): Intent? {
        var found: Intent? = null
        until(seconds) {
            while (true) {
                val next = nextStarted() ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found
    }

    /** The text of the last toast the app showed (its own view's text for a custom toast), or null. */
    fun toast(): String? {
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() ?: find(toast.view)
    }

    /** The activity the app asked to start last, if any, as the Intent it sent. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The Compose roots under [v], laid out first: Compose asks for a new layout by invalidating its view, and the
     * host lays a view out only when it draws it, so what a screen shows is read after the layout a frame would do.
     */
    private fun composeRoots(v: View, out: MutableList<RootForTest>) {
        if (v is RootForTest) out += v.also { it.measureAndLayoutForTest() }
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
    }

    private fun viewTexts(v: View, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) viewTexts(v.getChildAt(i), out)
    }

    /** Whether the node shows on screen: nodes of pages scrolled out of view are clipped to nothing. */
    private fun shown(n: SemanticsNode) = n.boundsInRoot.width > 0f && n.boundsInRoot.height > 0f

    private fun nodeTexts(n: SemanticsNode, out: MutableList<String>) {
        if (!shown(n)) return
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) out += it.text }
        n.children.forEach { nodeTexts(it, out) }
    }

    /**
     * The root views of the screen's windows, bottom first: the activity's and its dialogs' (see [windows]), each
     * followed by the popups shown over it (a menu), which are windows of their own attached to it.
     */
    private fun roots(activity: Activity): List<View> = windows(activity).flatMap { window ->
        listOf(window.decorView) + WindowManagerGlobal.getInstance().getRootViews(window.decorView.windowToken)
            .mapNotNull { it.view }.filter { it !== window.decorView && it.isAttachedToWindow }
    }

    /**
     * The activity's window and those of the dialogs that show over it: its own (their owner, or the activity their
     * context wraps) and those that belong to no activity. Another activity's dialogs stay with that activity's screen.
     */
    private fun windows(activity: Activity): List<Window> =
        listOf(activity.window) + org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.filter { dialog ->
            val owner = dialog.ownerActivity ?: generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }
                .firstOrNull { it is Activity }
            owner == null || owner === activity
        }.mapNotNull { it.window }

    /** Every text the screen shows: TextViews, then Compose text nodes. */
    fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        for (root in roots(activity)) {
            viewTexts(root, out)
            val compose = mutableListOf<RootForTest>()
            composeRoots(root, compose)
            compose.forEach { nodeTexts(it.semanticsOwner.unmergedRootSemanticsNode, out) }
        }
        return out
    }

    private fun find(n: SemanticsNode, text: String): SemanticsNode? {
        if (!shown(n)) return null
        if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true) return n
        return n.children.firstNotNullOfOrNull { find(it, text) }
    }

    private fun findView(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if ((v is TextView && v.text.toString() == text) || v.contentDescription?.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findView(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps [text] as [press] does; false when nothing shows it. */
    fun tap(activity: Activity, text: String): Boolean = press(activity, text) != null

    /**
     * Taps the first thing showing [text] (or with it as content description), as a finger would: a disabled control
     * takes no tap. One that is disabled for a moment (the app's guard against a double tap waits half a second of
     * real time) is given up to a second to become enabled. Null when nothing shows it, false when it stayed disabled.
     */
    fun press(activity: Activity, text: String): Boolean? {
        var target = clickTarget(activity, text) ?: return null
        repeat(10) {
            if (target.let { it !is SemanticsNode || it.config.getOrNull(SemanticsProperties.Disabled) == null }) return@repeat
            Thread.sleep(100)
            run(0.1)
            target = clickTarget(activity, text) ?: return null
        }
        val enabled = when (val t = target) {
            is SemanticsNode -> (t.config.getOrNull(SemanticsProperties.Disabled) == null).also { if (it) t.config[SemanticsActions.OnClick].action?.invoke() }
            is View -> t.isEnabled.also { if (it) t.performClick() }
            else -> false
        }
        run(1.0)
        return enabled
    }

    /**
     * Presses the device's back key, as the system does: down and up to the topmost window (a popup dismisses, a
     * dialog or the activity hands it to its back dispatcher).
     */
    fun back(activity: Activity) {
        val top = roots(activity).last()
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        run(1.0)
    }

    /** The clickable Compose node or view that shows [text], topmost window first. */
    private fun clickTarget(activity: Activity, text: String): Any? {
        for (root in roots(activity).reversed()) {
            val compose = mutableListOf<RootForTest>()
            composeRoots(root, compose)
            for (r in compose) {
                var node = find(r.semanticsOwner.unmergedRootSemanticsNode, text)
                while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
                if (node != null) return node
            }
            var view = findView(root, text)
            while (view != null && !view.isClickable) view = view.parent as? View
            if (view != null) return view
        }
        return null
    }

    /**
     * The square clickable tiles that show on screen, in grid order (a picker's tiles carry no text to tap by). The
     * screen is laid out first, as drawing a frame does: a grid lays out its tiles only then.
     */
    fun tiles(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            if (!shown(n)) return
            val b = n.boundsInRoot
            if (n.config.getOrNull(SemanticsActions.OnClick) != null && b.width > 50f && kotlin.math.abs(b.width - b.height) < 2f) out += n
            n.children.forEach { walk(it) }
        }
        val compose = mutableListOf<RootForTest>()
        composeRoots(activity.window.decorView, compose)
        compose.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
    }

    /** Taps [tile] (one of [tiles]) as a finger would. */
    fun tap(tile: SemanticsNode) {
        tile.config[SemanticsActions.OnClick].action!!.invoke()
        run(1.0)
    }

    /** Runs the app until [done] holds or [seconds] pass; returns whether it held. */
    fun until(seconds: Double, done: () -> Boolean): Boolean {
        repeat((seconds * 10).toInt().coerceAtLeast(1)) {
            if (done()) return true
            run(0.1)
        }
        return done()
    }

    /**
     * Types [text] into the first field that shows [label] (its text, hint or placeholder), passing the other places
     * that show it (a title of the same words); false when no field does.
     */
    fun type(activity: Activity, label: String, text: String): Boolean {
        for (root in roots(activity).reversed()) {
            val compose = mutableListOf<RootForTest>()
            composeRoots(root, compose)
            for (r in compose) {
                val found = mutableListOf<SemanticsNode>()
                findAll(r.semanticsOwner.unmergedRootSemanticsNode, label, found)
                val action = found.firstNotNullOfOrNull { shown ->
                    generateSequence(shown) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.SetText) }
                }?.action ?: continue
                action.invoke(AnnotatedString(text))
                run(0.5)
                return true
            }
            val field = findField(root, label) ?: continue
            field.setText(text)
            run(0.5)
            return true
        }
        return false
    }

    private fun findAll(n: SemanticsNode, text: String, out: MutableList<SemanticsNode>) {
        if (!shown(n)) return
        if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            n.config.getOrNull(SemanticsProperties.EditableText)?.text == text ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true) out += n
        n.children.forEach { findAll(it, text, out) }
    }

    private fun findField(v: View, label: String): EditText? {
        if (v.visibility != View.VISIBLE) return null
        if (v is EditText && (v.hint?.toString() == label || v.text.toString() == label)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findField(v.getChildAt(i), label)?.let { return it }
        return null
    }

    /**
     * Answers the activity that [activity] started for a result (the picker, the system gallery, sign-in...) with
     * [resultCode] and [data], as the system would; returns the Intent that was answered, or null when none waited.
     * A page may ask only after a hop to a background thread (a permission check there): the answer waits for it.
     */
    fun answer(activity: Activity, resultCode: Int, data: Intent?): Intent? {
        until(10.0) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val asked = shadowOf(activity).nextStartedActivityForResult ?: return null
        shadowOf(activity).receiveResult(asked.intent, resultCode, data)
        run(1.0)
        return asked.intent
    }

    /** What this test's run sent: the request bodies the stand-in server received on [path] since the test began. */
    fun received(path: String): List<String> = server.received(path).drop(since[path] ?: 0)

    private var since = mapOf<String, Int>()

    /** A picture of the window of [root] (one of [roots]) as PixelCopy reads it from its surface. */
    private fun draw(root: View): Bitmap {
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        PixelCopy.request(root.viewRootImpl.mSurface, shot, {}, Handler(Looper.getMainLooper()))
        return shot
    }

    /**
     * Saves a PNG of the activity's window (and its dialogs over it) as DIR/name.png; returns the file. The host draws
     * a window only when it is pictured, so the windows are drawn once first and the app runs half a second, as a
     * screen shows: what starts on a first draw (Coil's crossfade to a loaded image) has run its course.
     */
    fun screenshot(activity: Activity, name: String): File {
        roots(activity).forEach { draw(it) }
        run(0.5)
        val root = activity.window.decorView
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.WHITE)
        val canvas = Canvas(bmp)
        // Each window as PixelCopy reads it: the host draws it with its hardware renderer (a software canvas lacks
        // what some views draw with, such as a blur). A popup is drawn where its window is placed.
        for (root in roots(activity)) {
            val at = root.layoutParams as? WindowManager.LayoutParams
            val popup = at != null && at.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && at.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
            canvas.drawBitmap(draw(root), if (popup) at!!.x.toFloat() else 0f, if (popup) at!!.y.toFloat() else 0f, null)
        }
        val dir = File(System.getProperty("ven.shots", "target/screens")).apply { mkdirs() }
        val out = File(dir, "$name.png")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
