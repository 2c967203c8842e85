/*
 * Hosts a Compose voice-choice page inside a view-binding container and reads its launch
 * parameters lazily from intent extras. Callers use start to put the step type, crop paths and
 * input text on the intent, then launch it through their own result launcher. The page gets
 * resultLauncher, and when a sub-activity it opens returns RESULT_OK, the returned "path" extra is
 * posted to the view model's choices.
 */
package com.obvinix.ven.ui.aihuman

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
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
import java.io.Serializable
import unnamed.LocalSpeechScriptState
import unnamed.SpeechScriptState
import unnamed.VenAppTheme
import unnamed.VoiceChoicePage
import unnamed.activityIntent
import unnamed.prepareIntent
import unnamed.putPairExtra

class VoiceChoiceActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    /**
     * Scoped to this activity through viewModels(), so the same instance outlives configuration
     * changes and carries picked paths to the page.
     */
    private val viewModel: VoiceChoiceViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.composeView.setContent {
            // currentStep falls back to 0 when the "type" extra is absent or cannot be read as an
            // Int.
            CompositionLocalProvider(
                LocalSpeechScriptState provides SpeechScriptState(
                    currentStep = type ?: 0
                )
            ) {
                VenAppTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent,
                    ) {
                        VoiceChoicePage(
                            resultLauncher = resultLauncher,
                            recordTitle = recordCropPath ?: "",
                            choiceTitle = importCropPath ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Declared after onCreate but lazy, so the intent is first read when composition touches the
     * value.
     */
    private val type by intentParams<Int>(key = "type", defVal = null)

    private val importCropPath by intentParams<String>(key = "importCropPath")

    private val recordCropPath by intentParams<String>(key = "recordCropPath")

    private val inputText by intentParams<String>(key = "inputext")

    /**
     * Registration happens in a field initializer because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result without data or without a "path" extra still posts null to choices.
                viewModel.choices.postValue(result.data?.getStringExtra("path"))
            }
        }

    companion object {
        fun start(
            context: Context,
            resultAudioLauncher: ActivityResultLauncher<Intent>,
            type: Int,
            recordCropPath: String,
            importCropPath: String,
            inputText: String
        ) {
            val intent = prepareIntent(Intent(context, VoiceChoiceActivity::class.java))
            putPairExtra(intent, "type" to type)
            putPairExtra(intent, "recordCropPath" to recordCropPath)
            putPairExtra(intent, "importCropPath" to importCropPath)
            putPairExtra(intent, "inputext" to inputText)
            // This activity's own result goes back to the caller's resultAudioLauncher, not to
            // this class.
            resultAudioLauncher.launch(intent)
        }
    }
}

// Lazily reads the intent extra stored under key as a T, falling back to defVal.
private inline fun <reified T : Any> Activity.intentParams(key: String, defVal: T? = null): Lazy<T?> {
    // The class is resolved once, outside the lambda, so the lazy block can branch on it.
    val valueClass = T::class.java
    // NONE means no locking, so the delegate must only be read from one thread.
    return lazy(LazyThreadSafetyMode.NONE) {
        val intent = activityIntent(this)
        val value: T? = when {
            // Branches run top to bottom. A Bundle, which is also Parcelable, matches here first,
            // and a String is caught by the CharSequence branch before the Serializable one.
            Bundle::class.java.isAssignableFrom(valueClass) -> intent.getBundleExtra(key) as? T
            CharSequence::class.java.isAssignableFrom(valueClass) -> intent.getCharSequenceExtra(key) as? T
            Parcelable::class.java.isAssignableFrom(valueClass) -> intent.getParcelableExtra<Parcelable>(key) as? T
            Serializable::class.java.isAssignableFrom(valueClass) -> intent.getSerializableExtra(key) as? T
            BooleanArray::class.java.isAssignableFrom(valueClass) -> intent.getBooleanArrayExtra(key) as? T
            ByteArray::class.java.isAssignableFrom(valueClass) -> intent.getByteArrayExtra(key) as? T
            CharArray::class.java.isAssignableFrom(valueClass) -> intent.getCharArrayExtra(key) as? T
            DoubleArray::class.java.isAssignableFrom(valueClass) -> intent.getDoubleArrayExtra(key) as? T
            FloatArray::class.java.isAssignableFrom(valueClass) -> intent.getFloatArrayExtra(key) as? T
            IntArray::class.java.isAssignableFrom(valueClass) -> intent.getIntArrayExtra(key) as? T
            LongArray::class.java.isAssignableFrom(valueClass) -> intent.getLongArrayExtra(key) as? T
            ShortArray::class.java.isAssignableFrom(valueClass) -> intent.getShortArrayExtra(key) as? T
            else -> throw IllegalArgumentException("Illegal value type $valueClass for key \"$key\"")
        }
        // A missing extra, or one whose stored type fails the as? cast, yields defVal. For "type"
        // that is null.
        value ?: defVal
    }
}
