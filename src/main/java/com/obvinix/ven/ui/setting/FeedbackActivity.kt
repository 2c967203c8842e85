/*
 * Hosts the feedback screen (FeedbackActivitySingletons.rootContent) in the compose view of a
 * view-binding container.
 */
package com.obvinix.ven.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import unnamed.ActivityIntents
import unnamed.FeedbackActivitySingletons

class FeedbackActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    companion object {
        fun start(context: Context) {
            // No extras are added, so the screen needs nothing from its caller. The intent goes
            // through ActivityIntents.prepare before ActivityIntents.launch.
            ActivityIntents.launch(ActivityIntents.prepare(Intent(context, FeedbackActivity::class.java)), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared rootContent lambda is passed as the content directly. The activity hands the
        // screen no state of its own, so every instance shows the same composable.
        binding.composeView.setContent(FeedbackActivitySingletons.rootContent)
    }
}
