/*
 * Hosts the background-removal preview for the video passed as "path": the page plays it, lets the
 * user pick the range and starts the cutout, whose loading fragment goes into loadingContainer.
 * The page and its views share one SharedState through LocalState.
 */
package com.obvinix.ven.ui.removebg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import unnamed.ActivityIntents
import unnamed.LocalState
import unnamed.RemoveBgComposables
import unnamed.SharedState

class RemoveBgActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    private val path: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("path") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            val state = remember { SharedState(videoPath = path) }
            CompositionLocalProvider(LocalState provides state) {
                RemoveBgComposables.removeBgPreviewSlot()
            }
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            val intent = ActivityIntents.prepare(Intent(context, RemoveBgActivity::class.java))
            ActivityIntents.putExtra(intent, "path" to path)
            ActivityIntents.start(intent, context)
        }
    }
}
