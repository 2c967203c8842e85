/*
 * Hosts a Compose voice-clone selection page in a view-binding container and passes results from
 * the screens it launches into a shared view model. The page receives the result launcher, and an
 * OK result's "path" extra is posted to the view model's choices. A companion flag lets other code
 * ask this screen to close the next time it resumes.
 */
package com.obvinix.ven.ui.aihuman

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import com.obvinix.ven.ui.aihuman.viewmodels.VoiceChoiceViewModel
import unnamed.ActivityIntents
import unnamed.VenAppTheme
import unnamed.VoiceCloneSelectPage

class VoiceCloneSelectActivity :
    BaseActivityVBind<LayoutComposeContainerBinding>() {

    private val viewModel: VoiceChoiceViewModel by viewModels()

    /**
     * Registered in a property initializer so registration happens before the activity starts,
     * which the activity-result API requires.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val path = it.data?.getStringExtra("path")
            // Only OK results reach here; a result without a "path" extra posts null to choices.
            viewModel.choices.postValue(path)
        }
    }

    companion object {
        fun start(context: Context) {
            ActivityIntents.launch(
                ActivityIntents.prepare(
                    Intent(context, VoiceCloneSelectActivity::class.java)
                ),
                context
            )
        }

        // When set, the screen closes itself the next time it resumes.
        private var shouldFinish = false
        /**
         * The flag lives in the companion, so one value is shared by every instance of this
         * screen.
         */
        fun setShouldFinish(shouldFinish: Boolean) {
            VoiceCloneSelectActivity.shouldFinish = shouldFinish
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing here stops an earlier request from closing a newly created screen.
        shouldFinish = false
        binding.composeView.setContent {
            CompositionLocalProvider {
                VenAppTheme.ThemedContent() {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent
                    ) {
                        VoiceCloneSelectPage(
                            launcher,
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldFinish) {
            // Resetting before finish means one request closes the screen only once.
            shouldFinish = false
            finish()
        }
    }
}
