/*
 * Hosts EnhancedWebPag in the compose view of a view-binding container; the address and title come
 * in the intent and reach the page through LocalWebViewConfig.
 */
package com.obvinix.ven.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import unnamed.ActivityIntents
import unnamed.EnhancedWebPag
import unnamed.LocalWebViewConfig
import unnamed.VenAppTheme
import unnamed.WebViewConfig

class WebActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    companion object {
        fun start(context: Context, url: String, title: String) {
            ActivityIntents.launch(
                ActivityIntents.prepare(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title)),
                context
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = WebViewConfig(intent.getStringExtra("url"), intent.getStringExtra("title") ?: "")
        binding.composeView.setContent {
            CompositionLocalProvider(LocalWebViewConfig provides config) {
                VenAppTheme.ThemedContent { EnhancedWebPag() }
            }
        }
    }
}
