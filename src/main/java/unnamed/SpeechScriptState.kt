/*
 * Holds the state of a speech-script screen: the text input, selection indices, several path and
 * name strings, and start and end times. Each is wrapped in a Compose state holder, so readers
 * recompose on change. There is also a list of ten preset scripts. The holders are constructor
 * parameters, so a caller can pass in existing holders to share them with other code.
 */
package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.obvinix.ven.ObviNixVikPeaApp

/**
 * currentStep is a plain Int rather than state, so changing it triggers no recomposition;
 * listSelectIndex starts at -1, unlike selectchoiceIndex at 0, so it begins outside any valid list
 * index.
 */
class SpeechScriptState(
    internal var inputText: MutableState<String> = mutableStateOf(""),
    internal var currentStep : Int = 0,
    internal var selectchoiceIndex : MutableIntState = mutableIntStateOf(0),
    internal var listSelectIndex : MutableIntState = mutableIntStateOf(-1),

    internal var importPath: MutableState<String> = mutableStateOf(""),
    internal var recordOkPath: MutableState<String> = mutableStateOf(""),
    internal var listOkPath: MutableState<String> = mutableStateOf(""),
    internal var listOkName :MutableState<String> = mutableStateOf(""),
    internal var listOkEventName :MutableState<String> = mutableStateOf(""),

    internal var startTime : MutableLongState = mutableLongStateOf(0L),
    internal var endTime : MutableLongState = mutableLongStateOf(0L),
    ) {

        /**
         * Filled once at construction from ten string resources looked up through the application
         * instance; when getInstance returns null, the safe call yields null for that entry, so
         * the list holds nullable strings.
         */
        internal val speechScripts = mutableStateListOf(
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key1),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key2),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key3),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key4),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key5),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key6),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key7),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key8),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key9),
        ObviNixVikPeaApp.getInstance()?.getString(StringResources.ai_podcast_speech_script_key10)
    )

}
