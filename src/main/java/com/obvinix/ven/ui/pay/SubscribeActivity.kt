/*
 * Hosts the subscription paywall (SubscribePage) in the compose view of a view-binding container.
 * The AnalyticsEvent the page was opened with comes in the intent and is provided to the page
 * through PointsLocalHolder.PointsLocal; the caller's extra bundle is kept on the intent.
 */
package com.obvinix.ven.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import com.obvinix.ven.ui.pay.viewmodel.PayViewModel
import unnamed.AnalyticsEvent
import unnamed.PointsLocalHolder
import unnamed.SubscribePage
import unnamed.VenAppTheme

class SubscribeActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    private val payViewModel by viewModels<PayViewModel>()

    companion object {
        fun intent(context: Context, event: AnalyticsEvent, extra: Bundle? = null): Intent =
            Intent(context, SubscribeActivity::class.java).putExtra(AnalyticsEvent.EXTRA, event)
                .apply { extra?.let { putExtras(it) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val event = AnalyticsEvent.from(intent)
        binding.composeView.setContent {
            CompositionLocalProvider(PointsLocalHolder.PointsLocal provides event) {
                VenAppTheme.ThemedContent {
                    Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                        SubscribePage(payViewModel)
                    }
                }
            }
        }
    }
}
