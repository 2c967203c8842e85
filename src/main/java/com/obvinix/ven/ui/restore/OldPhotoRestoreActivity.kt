/*
 * Old photo restore screen: shows OldPhotoRestorePage for the photo passed as "path", with the
 * photo's ImageConfig provided to the page.
 */
package com.obvinix.ven.ui.restore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import unnamed.ActivityIntents
import unnamed.ImageConfig
import unnamed.LocalStringHolder
import unnamed.OldPhotoRestorePage
import unnamed.VenAppTheme

class OldPhotoRestoreActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    /**
     * Read once, on first use, on the thread that first touches it. A missing "path" extra becomes
     * an empty string, so ImageConfig always gets a non-null String.
     */
    private val path: String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("path") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            // remember keeps one ImageConfig across recompositions. No key is needed because path
            // does not change for the life of the activity.
            val config = remember { ImageConfig(path) }
            VenAppTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                    // OldPhotoRestorePage takes no arguments and gets the photo's config only from
                    // this provider, so it must stay an ancestor of the page.
                    CompositionLocalProvider(LocalStringHolder.localText provides config) {
                        OldPhotoRestorePage()
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            val intent = ActivityIntents.prepare(Intent(context, OldPhotoRestoreActivity::class.java))
            ActivityIntents.putExtra(intent, "path" to path)
            ActivityIntents.start(intent, context)
            // Each call to start records a launch date under the key "isusefuntion". This happens
            // after the start request is issued.
            DataHelper.saveLaunchDate(context, "isusefuntion")
        }
    }
}
