/*
 * The start command (README): boots the app under Robolectric from its manifest, through its launcher activity or the
 * one given, lets each screen run, prints its activity and the texts it shows, saves target/screens/NN-Name.png, taps
 * the given texts one after another, and follows every activity the app starts.
 *   -Dstart.activity=com.obvinix.ven.ui.setting.SettingActivity   start there instead of the launcher
 *   -Dstart.extras=key=value;count:int=3;flag:bool=true           intent extras (strings unless typed)
 *   -Dstart.taps=Next;Next;Mine                                   texts to tap, in order (on the newest open screen
 *                                                                  that shows the text, as a user goes back to it)
 *   -Dstart.qualifiers=h2000dp                                     the device's configuration (a taller screen)
 *   -Dstart.seconds=4                                              how long each screen runs before it is read
 * Not part of the test run (surefire excludes it); the README's start command runs it alone.
 */
package com.obvinix.ven

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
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

    @Test
    fun start() {
        val seconds = System.getProperty("start.seconds", "4").toDouble()
        val taps = System.getProperty("start.taps", "").split(';').filter { it.isNotBlank() }.toMutableList()
        System.getProperty("start.qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        val open = mutableListOf<Activity>()
        var intent: Intent? = launcherIntent()
        var screen = 0
        var activity: Activity? = null
        while (screen < 12) {
            val next = intent ?: break
            if (next.component == null) { println("=== the system's screen: ${next.action}"); break }
            activity = AppDriver.launch(next, seconds)
            open += activity
            while (true) {
                screen++
                show(activity!!, screen)
                intent = AppDriver.nextStarted()
                if (intent != null || taps.isEmpty()) break
                val text = taps.removeAt(0)
                activity = open.lastOrNull { !it.isFinishing && text in AppDriver.texts(it) } ?: activity
                println("tap \"$text\": " + if (AppDriver.tap(activity, text)) "done" else "NOT SHOWN")
                AppDriver.run(seconds)
                intent = AppDriver.nextStarted()
                if (intent != null) break
            }
            if (intent == null && taps.isEmpty()) break
        }
    }

    private fun show(activity: Activity, screen: Int) {
        val name = "%02d-%s".format(screen, activity.javaClass.simpleName)
        val file = AppDriver.screenshot(activity, name)
        println("=== screen $screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        println("texts: " + AppDriver.texts(activity).joinToString(" | "))
        println("picture: $file")
    }
}
