/*
 * Groups snapshot-state holders for a digital-human view: text selections, voice options, speed,
 * timing and progress values, playback and generation flags, and a list of localized keys. Each
 * field is its own state object, so a composable that reads one recomposes only when that one
 * changes.
 */
package unnamed

import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.model.aihuman.getDefaultVoice

class DigitalHumanState {
    var photoPath = mutableStateOf("")
    var language = mutableStateOf("")
    var style = mutableStateOf("")
    var speakerName = mutableStateOf("")
    var audioPath = mutableStateOf("")
    var scriptText = mutableStateOf("")
    var typedScript = mutableStateOf("")
    var subtitle = mutableStateOf("")
    /**
     * The tab selection starts at index 1, not 0.
     */
    var selectedTab = mutableIntStateOf(1)
    var voices = mutableStateOf(getDefaultVoice())
    var speed = mutableDoubleStateOf(1.0)
    var selectedVoiceIndex = mutableIntStateOf(0)
    var durationMicros = mutableLongStateOf(0L)
    /**
     * progress and maxProgress are val, so their state objects stay fixed while their values
     * change. The var fields can have their holders replaced, and composables still holding an old
     * holder would not see the new one.
     */
    val progress = mutableDoubleStateOf(0.0)
    val maxProgress = mutableDoubleStateOf(0.0)
    var isGenerating = mutableStateOf(false)
    var isPlaying = mutableStateOf(false)
    var isLoading = mutableStateOf(false)

    /**
     * Filled once, at construction, from twenty string resources. If ObviNixVikPeaApp.getInstance()
     * returns null, every entry is null, so readers must handle null items.
     */
    val digitalHumanKeys = mutableStateListOf(
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key1),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key2),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key3),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key4),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key5),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key6),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key7),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key8),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key9),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key10),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key11),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key12),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key13),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key14),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key15),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key16),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key17),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key18),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key19),
        ObviNixVikPeaApp.getInstance()?.getString(R.string.digital_human_key20)
    )
}
