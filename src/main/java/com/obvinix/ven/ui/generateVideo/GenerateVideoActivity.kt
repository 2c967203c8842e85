/*
 * Hosts the video-generation screen as a Compose tree inside a view-binding container. Callers go
 * through start, which packs a Boolean mode flag and an optional config string into the intent,
 * launches the activity and records a launch date. On creation the activity lazily reads both
 * extras back. It hands the config to a GenerateVideoState exposed through a composition local,
 * and turns the flag into the index passed to GenerateVideoPage.
 */
package com.obvinix.ven.ui.generateVideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import com.obvinix.ven.ui.generateVideo.page.GenerateVideoPage
import java.io.Serializable
import unnamed.ActivityIntentSource
import unnamed.ActivityIntents
import unnamed.GenerateVideoState
import unnamed.LocalGenerateVideoViewModel
import unnamed.VenAppTheme

class GenerateVideoActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    // Reads the extra through the intent accessor that matches the expected type
    private val isImageToVideo: Boolean? by lazy(LazyThreadSafetyMode.NONE) {
        // javaObjectType gives the boxed Boolean class, which is not a Bundle, CharSequence or
        // Parcelable but is Serializable, so the when below settles on getSerializableExtra. A
        // missing key or a value of another type yields null. The lazy uses no locking, so the
        // value is computed once, on first read, and should only be read from one thread.
        val type: Class<*> = Boolean::class.javaObjectType
        val key = "isImageToVideo"
        val intent = ActivityIntentSource.intentOf(this)
        val value: Boolean? = when {
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key) as? Boolean
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key) as? Boolean
            Parcelable::class.java.isAssignableFrom(type) -> {
                val parcelableExtra: Parcelable? = intent.getParcelableExtra(key)
                parcelableExtra as? Boolean
            }
            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key) as? Boolean
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key) as? Boolean
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key) as? Boolean
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key) as? Boolean
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key) as? Boolean
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key) as? Boolean
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key) as? Boolean
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key) as? Boolean
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key) as? Boolean
            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        }
        value
    }

    // Reads the extra through the intent accessor that matches the expected type
    private val config: String? by lazy(LazyThreadSafetyMode.NONE) {
        // String implements CharSequence, so the second branch matches first and the value comes
        // from getCharSequenceExtra before the cast to String. The Serializable branch is never
        // reached even though String is also Serializable.
        val type: Class<*> = String::class.java
        val key = "config"
        val intent = ActivityIntentSource.intentOf(this)
        val value: String? = when {
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key) as? String
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key) as? String
            Parcelable::class.java.isAssignableFrom(type) -> {
                val parcelableExtra: Parcelable? = intent.getParcelableExtra(key)
                parcelableExtra as? String
            }
            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key) as? String
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key) as? String
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key) as? String
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key) as? String
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key) as? String
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key) as? String
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key) as? String
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key) as? String
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key) as? String
            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        }
        value
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The content below reads config and isImageToVideo, so their lazy loading happens the
        // first time this composition runs, not when the activity is constructed.
        binding.composeView.setContent {
            // Every composable under this provider that reads LocalGenerateVideoViewModel gets the
            // same GenerateVideoState, built from the config extra, which may be null.
            CompositionLocalProvider(LocalGenerateVideoViewModel.provides(
                GenerateVideoState(config)
            )) {
                VenAppTheme {
                    // Fills the whole compose view, and the transparent colour means the Surface
                    // paints no background of its own.
                    Surface(
                        modifier = Modifier.Companion.fillMaxSize(),
                        color = Color.Companion.Transparent
                    ) {
                        // Only an explicit true gives index 0. False and a missing extra (null)
                        // both give 1.
                        GenerateVideoPage(if (isImageToVideo != true) 1 else 0)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * With the defaults, a plain start(context) sends isImageToVideo = true and config = null,
         * which reaches GenerateVideoPage as index 0.
         */
        fun start(context: Context, isImageToVideo: Boolean = true, config: String?=null) {
            val intent = ActivityIntents.prepare(Intent(context, GenerateVideoActivity::class.java))
            ActivityIntents.putExtra(intent, "isImageToVideo" to isImageToVideo)
            ActivityIntents.putExtra(intent, "config" to config)
            ActivityIntents.start(intent, context)
            // Runs after the start request has been issued and uses the key "isusefuntion" as it
            // stands. The date is saved on every call to start, regardless of what the launched
            // screen does next.
            DataHelper.saveLaunchDate(context, "isusefuntion")
        }
    }
}
