/*
 * What VoiceClonePreviewActivity hands its page: the cloned voice's sample (audioPath), its id and
 * job id, where the user's audio came from (source: recording or import) and that audio itself
 * (originPath). The page reads source as mediaType, and originPath as mediaPath and as the voice's
 * preview, the recording that a saved voice is later spoken from. StyleConfig and VoiceCloneInput
 * are its other names; LocalHolder is the composition local that carries it.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal

class StyleLocalValues(
    val audioPath: String? = null,
    val voiceId: String? = null,
    val jobId: String? = null,
    val source: String? = null,
    val originPath: String? = null
) {
    val mediaType: String? get() = source
    val mediaPath: String? get() = originPath
    val previewUrl: String? get() = originPath
}

typealias StyleConfig = StyleLocalValues

typealias VoiceCloneInput = StyleLocalValues

val LocalHolder: ProvidableCompositionLocal<StyleLocalValues> get() = StyleLocalHolder.StyleLocal
