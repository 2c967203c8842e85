/*
 * The start command (README): boots the app under Robolectric from its manifest, through its launcher activity or the
 * one given, on a device that is online, lets each screen run, prints its activity and the texts it shows, saves
 * target/screens/NN-Name.png, taps, types or presses the back key as told, one step after another (each waits for
 * what it names to show), and follows every activity the app starts (the one it covers pauses and stops), back to the
 * one beneath when it finishes (which gets the result it gives and resumes). It ends when the steps are done and the
 * app opens nothing more.
 * The user's files are in the device's media store: the app's own picker lists them and the next one of the kind it
 * shows is chosen there; the system's pick, chooser and camera answer with the next one of the kind they ask for, and
 * its permission prompt with "allow".
 *   -Dstart.activity=com.obvinix.ven.ui.setting.SettingActivity   start there instead of the launcher
 *   -Dstart.extras=key=value;count:int=3;flag:bool=true           intent extras (strings unless typed)
 *   -Dstart.taps=Next;Mine;Describe it=a red kite;<back>          texts to tap; label=text types into that field;
 *                                                                 <back> presses the device's back key;
 *                                                                 label=<mailed code> types the code last mailed
 *   -Dstart.media=a.jpg;clip.mp4@720x1280,5s;voice.m4a@12s        the user's files (a video's size and length)
 *   -Dstart.qualifiers=h2000dp                                     the device's configuration (a taller screen)
 *   -Dstart.seconds=4                                              how long each screen runs before it is read
 * Not part of the test run (surefire excludes it); the README's start command runs it alone.
 */
package com.obvinix.ven

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.UriUtils
import com.obvinix.ven.mediapicker.viewModel.MediaPickerViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.MediaSourceType
import unnamed.MediaType2.MediaTab
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launcherIntent(): Intent {
        val name = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
        val intent = if (name != null) Intent().setComponent(ComponentName(app, name))
        else app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.extras")?.split(';')?.filter { it.contains('=') }?.forEach {
            val (key, value) = it.split('=', limit = 2)
            when {
                key.endsWith(":int") -> intent.putExtra(key.removeSuffix(":int"), value.toInt())
                key.endsWith(":long") -> intent.putExtra(key.removeSuffix(":long"), value.toLong())
                key.endsWith(":bool") -> intent.putExtra(key.removeSuffix(":bool"), value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        return intent
    }

    /** One of the user's files on the device: its kind (image, video, audio), media-store uri, length and size. */
    private class Media(val file: File, val kind: String, val uri: Uri, val ms: Long, val w: Int, val h: Int)

    /**
     * The user's files, copied to the device's camera folder and added to its media store. A video or audio path may
     * end in what a decoder would read from it, which the host can't: "@WxH,Ns" (size and seconds).
     */
    private fun media(): MutableList<Media> {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").apply { mkdirs() }
        return System.getProperty("start.media", "").split(';').filter { it.isNotBlank() }.map { given ->
            val read = Regex("(.+)@(?:(\\d+)x(\\d+))?,?(?:([\\d.]+)s)?").matchEntire(given.trim())
            val source = File(read?.groupValues?.get(1) ?: given.trim())
            val file = source.copyTo(File(dir, source.name), overwrite = true)
            val ms = read?.groupValues?.get(4)?.takeIf { it.isNotEmpty() }?.let { (it.toDouble() * 1000).toLong() } ?: 3000
            val w = read?.groupValues?.get(2)?.toIntOrNull() ?: 720
            val h = read?.groupValues?.get(3)?.toIntOrNull() ?: 1280
            val uri = Given.media(file, ms, w, h)
            Media(file, app.contentResolver.getType(uri)!!.substringBefore('/'), uri, ms, w, h)
        }.toMutableList()
    }

    @Test
    fun start() {
        val seconds = System.getProperty("start.seconds", "4").toDouble()
        val steps = System.getProperty("start.taps", "").split(';').filter { it.isNotBlank() }.toMutableList()
        System.getProperty("start.qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        Given.network()
        val files = media()
        val launched = mutableListOf<Intent>()
        val requests = HashMap<Intent, Int>()
        val below = ArrayDeque<Pair<Activity, Intent>>()
        var activity = AppDriver.launch(launcherIntent(), seconds)
        var intent = activity.intent
        var screen = 0
        var fresh = true
        while (true) {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }.forEach { requests[it.intent] = it.requestCode }
            launched += generateSequence { AppDriver.nextStarted() }
            // A screen is read when it opens and after each step, unless that step started another.
            if (fresh || launched.isEmpty()) show(activity, ++screen)
            fresh = false
            val next = launched.removeFirstOrNull()
            when {
                // The new screen covers this one, which pauses, and stops once the new one shows.
                next != null && next.component?.packageName == app.packageName -> {
                    below.addLast(activity to intent)
                    val covered = AppDriver.controllers[activity]
                    covered?.pause()
                    activity = AppDriver.launch(next, 0.0)
                    covered?.stop()
                    AppDriver.run(seconds)
                    intent = next
                    fresh = true
                }
                next != null && (requests[next] ?: -1) < 0 -> println("started outside the app: ${next.action} ${next.data ?: ""}")
                next != null -> answer(activity, next, files, seconds)
                activity.isFinishing -> {
                    val done = activity
                    val asked = intent
                    val (under, itsIntent) = generateSequence { below.removeLastOrNull() }.firstOrNull { !it.first.isFinishing } ?: break
                    activity = under
                    intent = itsIntent
                    // As on a device: the finished screen pauses, the one beneath starts again, gets its result and
                    // resumes, and the finished one stops and is destroyed.
                    AppDriver.controllers[done]?.pause()
                    AppDriver.controllers[activity]?.restart()
                    if ((requests[asked] ?: -1) >= 0) {
                        println("result to ${activity.javaClass.simpleName}: ${shadowOf(done).resultCode} " +
                            shadowOf(done).resultIntent?.extras?.let { e -> e.keySet().associateWith { e.get(it) } })
                        shadowOf(activity).receiveResult(asked, shadowOf(done).resultCode, shadowOf(done).resultIntent)
                    }
                    AppDriver.controllers[activity]?.resume()
                    AppDriver.controllers[done]?.stop()?.destroy()
                    AppDriver.run(seconds)
                    fresh = true
                }
                // In the picker a file is chosen unless the next step names something there (its Videos page...) or is the back key.
                activity is MediaPickerActivity && steps.firstOrNull() != "<back>" &&
                    steps.firstOrNull()?.substringBefore('=') !in AppDriver.texts(activity) &&
                    choose(activity, files) -> AppDriver.run(seconds)
                // After the last step, a job that still runs is given its time to open its next screen.
                steps.isEmpty() -> if (!waitFor { shadowOf(app).peekNextStartedActivity() != null }) break
                // The back key goes to the screen as it is.
                steps[0] == "<back>" -> {
                    steps.removeAt(0)
                    AppDriver.back(activity)
                    println("press the back key: done")
                    AppDriver.run(seconds)
                }
                // A step waits for what it names to show; when the app opens another screen first, it applies there.
                else -> {
                    val (label, text) = if ('=' in steps[0]) steps[0].split('=', limit = 2) else listOf(steps[0], null)
                    val screenNow = activity
                    var done: Boolean? = null
                    waitFor {
                        // "<mailed code>" is the code in the last mail the stand-in server sent, as the user reads it.
                        val typed = if (text == "<mailed code>") AppDriver.received("mail").lastOrNull()
                            ?.let { Regex("\"code\":\"(\\w+)\"").find(it)?.groupValues?.get(1) } else text
                        done = if (text == null) AppDriver.press(screenNow, label!!)
                        else typed?.let { AppDriver.type(screenNow, label!!, it).takeIf { ok -> ok } }
                        done != null || shadowOf(app).peekNextStartedActivity() != null
                    }
                    if (done == null && shadowOf(app).peekNextStartedActivity() != null) continue
                    steps.removeAt(0)
                    println((if (text == null) "tap \"$label\": " else "type \"$text\" into \"$label\": ") +
                        when (done) { true -> "done"; false -> "disabled"; null -> "NOT SHOWN" })
                    AppDriver.run(seconds)
                }
            }
        }
    }

    /** Runs the app until [done] holds or a minute of real time passes (uploads and polls wait in real time). */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            AppDriver.run(0.2)
        }
    }

    /**
     * The system's screens, as they return: its permission prompt as the user allows what is asked; its pick, chooser
     * and camera with the next of the user's files of the kind asked for, as its media-store uri (pick, chooser) or
     * written where the camera was told.
     */
    private fun answer(activity: Activity, asked: Intent, files: MutableList<Media>, seconds: Double) {
        if (asked.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
            val names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty()
            shadowOf(app).grantPermissions(*names)
            println("permission prompt: allowed " + names.joinToString())
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
            AppDriver.run(seconds)
            return
        }
        val inner = if (asked.action == Intent.ACTION_CHOOSER) asked.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: asked else asked
        val kind = when {
            inner.action == MediaStore.ACTION_VIDEO_CAPTURE -> "video"
            inner.action == MediaStore.ACTION_IMAGE_CAPTURE -> "image"
            else -> (inner.type ?: inner.data?.path?.split('/')?.firstOrNull { it in listOf("images", "video", "audio") } ?: "image")
                .substringBefore('/').removeSuffix("s")
        }
        val file = files.firstOrNull { it.kind == kind }
        if (file == null) {
            println("${inner.action}: no $kind file given (-Dstart.media), answered as cancelled")
            shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null)
            AppDriver.run(seconds)
            return
        }
        files -= file
        val out = inner.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        if (out != null) {
            app.contentResolver.openOutputStream(out)!!.use { o -> file.file.inputStream().use { it.copyTo(o) } }
            if (kind == "video") UriUtils.uri2File(out)?.let { Given.decodes(it.path, file.ms, file.w, file.h) }
        }
        println("${inner.action}: answered with ${file.file.name}")
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, if (out != null) null else Intent().setData(file.uri))
        AppDriver.run(seconds)
    }

    /**
     * In the app's picker, taps the tile (a row on the audio page) of the next of the user's files of the kind that
     * the shown page lists, as a finger would; false when there is none. The shown page is the pager's, whose scroll
     * position over its width counts the pages, in the order of the picker's "typelist" extra.
     */
    private fun choose(picker: Activity, files: MutableList<Media>): Boolean {
        val tabs = picker.intent.getIntegerArrayListExtra("typelist") ?: return false
        val audio = files.firstOrNull { it.kind == "audio" }
        if (audio != null && AppDriver.texts(picker).contains(audio.file.name)) {
            val done = AppDriver.tap(picker, audio.file.name)
            println("choose ${audio.file.name} in the picker's audio page: " + if (done) "done" else "NOT SHOWN")
            if (done) files -= audio
            return done
        }
        val pager = generateSequence(AppDriver.tiles(picker).firstOrNull()) { it.parent }
            .firstOrNull { it.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null }
        val range = pager?.config?.getOrNull(SemanticsProperties.HorizontalScrollAxisRange)
        val page = if (range == null || tabs.size < 2 || range.maxValue() <= 0f) 0
        else Math.round(range.value() / (range.maxValue() / (tabs.size - 1)))
        val kind = when (tabs.getOrNull(page)) {
            MediaTab.PHOTO.ordinal -> "image"; MediaTab.VIDEO.ordinal -> "video"; else -> return false
        }
        val file = files.firstOrNull { it.kind == kind } ?: return false
        val model = ViewModelProvider(picker as androidx.activity.ComponentActivity)[MediaPickerViewModel::class.java]
        val list = (if (kind == "image") model.photoList else model.videoList).value.orEmpty()
            .filter { it.sourceType != MediaSourceType.SAMPLE && it.sourceType != MediaSourceType.Download }
        // The stream-saver tile (the one with a text) lists no file.
        val tiles = AppDriver.tiles(picker).filter { !hasText(it) }
        val done = tiles.getOrNull(list.indexOfFirst { it.path == file.file.path })?.let { AppDriver.tap(it); true } ?: false
        println("choose ${file.file.name} in the picker's $kind page: " + if (done) "done" else "NOT SHOWN")
        if (done) files -= file
        return done
    }

    private fun hasText(n: SemanticsNode): Boolean =
        n.config.getOrNull(SemanticsProperties.Text) != null || n.children.any { hasText(it) }

    private var toast: String? = null

    private fun show(activity: Activity, screen: Int) {
        val name = "%02d-%s".format(screen, activity.javaClass.simpleName)
        val file = AppDriver.screenshot(activity, name)
        println("=== screen $screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        println("texts: " + AppDriver.texts(activity).joinToString(" | "))
        AppDriver.toast()?.takeIf { it != toast }?.let { toast = it; println("toast: $it") }
        println("picture: $file")
    }
}
