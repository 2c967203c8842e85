/*
 * Hosts the settings screen (SettingSingletons.ProviderLambda) in the compose view of a
 * view-binding container.
 */
package com.obvinix.ven.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import unnamed.ActivityIntents
import unnamed.SettingSingletons

class SettingActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    companion object {
        fun start(context: Context) {
            // The intent carries no extras. It is prepared by ActivityIntents and then launched
            // through ActivityIntents.launch.
            ActivityIntents.launch(ActivityIntents.prepare(Intent(context, SettingActivity::class.java)), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SettingSingletons.ProviderLambda is the whole content of the compose view. The activity
        // gives the settings screen no state of its own.
        binding.composeView.setContent(SettingSingletons.ProviderLambda)
    }
}
