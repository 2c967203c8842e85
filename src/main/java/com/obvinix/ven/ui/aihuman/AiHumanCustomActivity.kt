/*
 * Hosts a Compose screen and feeds results from the activities it launches back into
 * AiHumanViewModel. The Compose content receives resultLauncher, so activities started from it
 * return here. handleActivityResult reads an int type extra and posts the matching strings to the
 * view model's fields. The companion's launch opens this activity and saves a usage flag.
 */
package com.obvinix.ven.ui.aihuman

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import com.obvinix.ven.ui.aihuman.viewmodels.AiHumanViewModel
import unnamed.ActivityIntents
import unnamed.ResultHost
import unnamed.VenAppTheme

class AiHumanCustomActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    /**
     * viewModels() scopes this to the activity, so it survives configuration changes and receives
     * everything the result handler writes.
     */
    val viewModel: AiHumanViewModel by viewModels()

    /**
     * Registered as a field initializer because registration must happen before the activity
     * reaches STARTED. Results are delivered to handleActivityResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        handleActivityResult(result)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            CompositionLocalProvider {
                VenAppTheme {
                    Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                        ResultHost(resultLauncher)
                    }
                }
            }
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing type extra gives -1 and a missing intent gives null. Neither matches a
            // branch, but progressData is still assigned below.
            val type = result.data?.getIntExtra("type", -1)
            when (type) {
               // Type 0 carries an error message in the text extra.
               0 ->{
                   val text = result.data?.getStringExtra("text")
                   viewModel.errorData.postValue(text)
               }
                // Types 1 and 2 both carry a result path and its origin path, posted to
                // jobResultData and processState.
                1->{
                    val path = result.data?.getStringExtra("path")
                    val originPath = result.data?.getStringExtra("originPath")
                    viewModel.processState.postValue(originPath)
                    viewModel.jobResultData.postValue(path)
                }
                2->{
                    val path = result.data?.getStringExtra("path")
                    val originPath = result.data?.getStringExtra("originPath")
                    viewModel.processState.postValue(originPath)
                    viewModel.jobResultData.postValue(path)
                }
                // Type 3 carries a voice name and a clone event name alongside the path.
                3->{
                    val path = result.data?.getStringExtra("path")
                    val voiceName = result.data?.getStringExtra("name")
                    val cloneEventName = result.data?.getStringExtra("eventname")
                    viewModel.jobResultData.postValue(path)
                    viewModel.speechResultData.postValue(voiceName)
                    viewModel.cloneResultData.postValue(cloneEventName)
                }
            }
            // Unlike the fields above, this is assigned directly. postValue defers delivery to the
            // main thread, so progressData observers see the new type before the posted values
            // arrive.
            viewModel.progressData.value = type
        }
    }
    companion object Launcher {
        fun launch(context: Context) {
            ActivityIntents.start(
                ActivityIntents.prepare(Intent(context, AiHumanCustomActivity::class.java)),
                context
            )
            // The flag is saved after the start request, on every launch.
            DataHelper.saveFlag(context, "isusefuntion")
        }

        // The name the model catalog and the recommend dialog call it by.
        fun start(context: Context) = launch(context)
    }
}
