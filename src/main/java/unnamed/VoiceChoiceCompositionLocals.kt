/*
 * The speech-script state of the voice-choice page. VoiceChoiceActivity provides it; the page and
 * its record, import and cutting views read it under the names they give it.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalSpeechScriptState: ProvidableCompositionLocal<SpeechScriptState> =
    compositionLocalOf { SpeechScriptState() }

@get:JvmName("localSpeechScriptStateOf")
val localSpeechScriptState get() = LocalSpeechScriptState

object VoiceChoiceCompositionLocals {
    fun localVoiceState() = LocalSpeechScriptState
    fun localVoiceChoiceState() = LocalSpeechScriptState
    fun localSpeechScript() = LocalSpeechScriptState
}
