/*
 * Opens a template preview screen. start packs a category, index, class id, source and op id into
 * the launch intent, and the activity reads them back lazily through intentSource under the same
 * key strings. onCreate wraps those values in a PageState supplied through LocalPageState, so
 * TempPreviewScreen and anything it composes can read them. The screen is drawn on a transparent
 * full-size surface inside VenAppTheme. The keys written in start and read by the delegates must
 * match exactly; a missing extra reads as null and takes the fallback chosen in onCreate.
 */
package com.obvinix.ven.ui.tempPreview

import android.app.Activity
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
import com.obvinix.ven.databinding.LayoutComposeContainerTransparentBinding
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import unnamed.localState as LocalPageState
import unnamed.PageState
import unnamed.TempPreviewScreen
import unnamed.VenAppTheme
import unnamed.intentOf
import unnamed.launchFrom
import unnamed.prepareLaunch
import unnamed.putExtraPair
import unnamed.toSubFunction
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

/**
 * Lazily reads the intent extra [key] of this activity, picking the getter from the type [T];
 * yields null when the extra is missing or of another type.
 */
private inline fun <reified T> Activity.intentSource(key: String): Lazy<T?> =
    lazy(LazyThreadSafetyMode.NONE) {
        // Runs only on the first read of the delegate, not when the activity is constructed, so
        // the activity's intent is already set by then.
        val intent = intentOf(this@intentSource)
        val type = T::class.java
        // Branch order matters because the first matching supertype wins: a type that is both
        // Parcelable and Serializable is read as Parcelable, and String matches CharSequence
        // before Serializable.
        when {
            // The as? cast turns an extra stored under another type into null instead of throwing
            // ClassCastException.
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key) as? T
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key) as? T
            Parcelable::class.java.isAssignableFrom(type) -> intent.getParcelableExtra<Parcelable>(key) as? T
            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key) as? T
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key) as? T
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key) as? T
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key) as? T
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key) as? T
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key) as? T
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key) as? T
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key) as? T
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key) as? T
            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        }
    }

class TempPreviewActivity : BaseActivityVBind<LayoutComposeContainerTransparentBinding>() {

    /**
     * These lazies use no locking, so they should be read from the main thread, as the composition
     * in onCreate does.
     */
    private val category by intentSource<NewMaterialCategoryBean>("category")
    /**
     * A missing index reads as null and becomes 0 in onCreate.
     */
    private val detailIndex by intentSource<Int>("detailIndex")
    private val classId by intentSource<String>("classId")
    private val source by intentSource<String>("source")
    private val opId by intentSource<String>("opId")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
      binding.apply {
          composeView.setContent {
              // A missing opId falls back to "AI_Video_Generate" before toSubFunction, and classId
              // becomes the page title.
              CompositionLocalProvider(
                  LocalPageState provides PageState(
                      preSubFunc = (opId ?: "AI_Video_Generate").toSubFunction("1"),
                      categoryBean = category,
                      title = classId,
                      index = detailIndex?:0
                  )
              ) {
                  VenAppTheme {
                      Surface(
                          modifier = Modifier.fillMaxSize(),
                          color = Color.Transparent
                      ) {
                          // A missing source is passed on as "home".
                          TempPreviewScreen(source ?: "home")
                      }
                  }
              }

          }
      }

    }

    companion object {
        /** The companion under the name the template cards call it by. */
        val launcher get() = this

        /**
         * All five values are required here, so the null fallbacks in onCreate only apply to
         * intents built some other way.
         */
        fun start(
            context: Context,
            category: NewMaterialCategoryBean,
            detailIndex: Int,
            classId: String,
            source: String,
            opId: String
        ) {
            val intent = Intent(context, TempPreviewActivity::class.java).prepareLaunch()
            // Each key string must match the one passed to intentSource, or the activity reads
            // null for it.
            intent.putExtraPair("category" to category)
            intent.putExtraPair("detailIndex" to detailIndex)
            intent.putExtraPair("classId" to classId)
            intent.putExtraPair("source" to source)
            intent.putExtraPair("opId" to opId)
            intent.launchFrom(context)
        }
    }
}
