/*
 * Hosts the background-replacement screen. onCreate starts a background loop that keeps
 * AppConstants updated with the display refresh rate. It then sets Compose content that builds a
 * ReplaceBgState from three intent extras and supplies it to ReplaceBgScreen through the
 * composition local from StateLocals. The extras are read lazily on first access inside the
 * composition, and start() writes them under the same keys, so both sides must change together.
 */
package com.obvinix.ven.ui.removebg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.lifecycleScope
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityIntents
import unnamed.AppConstants
import unnamed.ReplaceBgState
import unnamed.StateLocals

// Replace background video activity implemented in Compose.
class ReplaceBgActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    /**
     * Unsynchronized lazy: the extra is read once, on first access, and stays null if it is absent
     * or not a String.
     */
    private val videoPath: String? by lazy(LazyThreadSafetyMode.NONE, VideoPathExtra(this, String::class.java, "videoPath"))
    private val maskPath: String? by lazy(LazyThreadSafetyMode.NONE, MaskPathExtra(this, String::class.java, "maskPath"))
    /**
     * Null when the "istask" extra is missing or not a Boolean; onCreate turns that into false.
     */
    val isTask: Boolean? by lazy(LazyThreadSafetyMode.NONE, IsTaskExtra(this, Boolean::class.javaObjectType, "istask"))

    private fun queryRefreshRate(): Float {
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        return wm.defaultDisplay.refreshRate
    }

    // Reports the display refresh rate every 20 ms while the activity's lifecycle scope is alive.
    private fun pollRefreshRate() {
        lifecycleScope.launch(Dispatchers.Default) {
            while (true) {
                AppConstants.setRefreshRate(queryRefreshRate())
                // delay is the loop's only suspension point, so cancelling lifecycleScope stops
                // the loop here; without it the loop would never yield.
                delay(20)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.attributes.preferredRefreshRate = 60f
        pollRefreshRate()
        binding.composeView.setContent {
            val localState = StateLocals.localState
            val state =
                ReplaceBgState(videoPath, maskPath, isTask = isTask ?: false)


            // Any composable under this provider that reads the local receives this state.
            CompositionLocalProvider(localState provides state) {
                ReplaceBgScreen()
            }
        }

    }

    companion object {
        /**
         * These keys must match the ones the lazy extras read. isTask defaults to false, the same
         * value the activity uses when the extra is absent.
         */
        fun start(context: Context, videoPath: String, maskPath: String, isTask: Boolean = false) {
            val intent = ActivityIntents.prepare(Intent(context, ReplaceBgActivity::class.java))
            ActivityIntents.putExtra(intent, "videoPath" to videoPath)
            ActivityIntents.putExtra(intent, "maskPath" to maskPath)
            ActivityIntents.putExtra(intent, "istask" to isTask)
            ActivityIntents.start(intent, context)
        }
    }

}
