/*
 * Receives the share chooser's report of the app the user picked and logs it as a User_Sharing
 * event with that app's package name.
 */
package com.obvinix.ven.ui.share.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import unnamed.AnalyticsTracker

class ShareMediaReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chosen = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        AnalyticsTracker.logEvent(context, "User_Sharing", chosen?.packageName ?: "NONE")
    }
}
