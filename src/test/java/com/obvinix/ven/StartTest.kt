/*
 * The app's start, as a person meets it: from the launcher a first start goes Loading -> Guide -> Main, whose Home tab
 * shows with the sections the launch loaded; a later start goes from Loading straight to Main, once.
 */
package com.obvinix.ven

import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.guide.GuideActivity
import com.obvinix.ven.ui.main.MainActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.MaterialRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun firstStartGoesFromLoadingThroughTheGuideToMain() {
        assertTrue(app is ObviNixVikPeaApp)
        AppDriver.launch(launcher(), 20.0)
        val guide = AppDriver.nextStarted()!!
        assertEquals(GuideActivity::class.java.name, guide.component!!.className)
        val guideActivity = AppDriver.launch(guide, 2.0)
        repeat(6) {
            AppDriver.tap(guideActivity, app.getString(R.string.next))
            AppDriver.run(2.0)
        }
        val main = AppDriver.nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val texts = AppDriver.texts(AppDriver.launch(main, 4.0))
        assertTrue(texts.toString(), "Home" in texts && "Discover" in texts && "Mine" in texts)
    }

    @Test
    fun laterStartGoesStraightToMain() {
        DataHelper.resetKeyFlag(app, "IS_FIRST_OPEN")
        AppDriver.launch(launcher(), 20.0)
        assertEquals(MainActivity::class.java.name, AppDriver.nextStarted()!!.component!!.className)
        // The launch screen's user refresh made a guest account on the server and kept it.
        assertTrue(DataHelper.getUser()?.authorizationToken.isNullOrEmpty().not())
    }

    @Test
    fun laterStartWithItsMaterialStoredOpensMainOnce() {
        Given.materials()
        DataHelper.resetKeyFlag(app, "IS_FIRST_OPEN")
        while (AppDriver.nextStarted() != null) Unit
        AppDriver.launch(launcher(), 5.0)
        val started = generateSequence { AppDriver.nextStarted() }.map { it.component!!.className }.toList()
        assertEquals(listOf(MainActivity::class.java.name), started)
    }

    @Test
    fun homeAfterAFirstStartShowsTheSectionsTheLaunchLoaded() {
        // Nothing of the enhance tools is stored yet, as on a new install (this process may have stored them before).
        MaterialRepository.saveCategory("68f0c1a2b3d4e5f6a7000301", NewMaterialCategoryBean(emptyList(), null, "68f0c1a2b3d4e5f6a7000301"))
        RuntimeEnvironment.setQualifiers("w360dp-h3000dp")
        AppDriver.launch(launcher(), 20.0)
        assertEquals(GuideActivity::class.java.name, AppDriver.nextStarted()!!.component!!.className)
        val texts = AppDriver.texts(AppDriver.launch(Intent(app, MainActivity::class.java), 4.0))
        assertTrue(texts.toString(), "Retry" !in texts && listOf("Enhance tools", "Portrait", "Trending", "Singing").all { it in texts })
    }
}
