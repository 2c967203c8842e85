/*
 * Hosts a Compose points-details screen inside a view-binding container layout. start launches the
 * activity through ActivityIntents. onCreate fills the binding's composeView with
 * PointsDetailsPage, themed by VenAppTheme, and hands it the activity's PersonViewModel.
 */
package com.obvinix.ven.ui.person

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
import com.obvinix.ven.ui.person.viewmodel.PersonViewModel
import unnamed.ActivityIntents
import unnamed.PointsDetailsPage
import unnamed.VenAppTheme

class PointsDetailsActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    /**
     * Scoped to this activity by viewModels, so the same instance survives configuration changes
     * and is the one passed to the page.
     */
    private val viewModel by viewModels<PersonViewModel>()
    companion object {
        fun start(context: Context) {
            ActivityIntents.start(ActivityIntents.wrap(Intent(context, PointsDetailsActivity::class.java)), context)
        }
        fun open(context: Context) = start(context)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            CompositionLocalProvider {
                VenAppTheme {
                    // The transparent colour lets whatever the container or theme draws behind it
                    // show through the full-screen surface.
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent
                    ) {
                        PointsDetailsPage(personViewModel = viewModel)
                    }
                }
            }
        }
    }
}
