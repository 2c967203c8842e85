/*
 * A remote video chosen as the voice source of a custom AI human: PrepareAiHumanConfigContinuation
 * downloads it from getPath(), a URL, and sends its first 15 s of audio.
 */
package unnamed

class ColorStop(private val path: String) {
    fun getPath(): String = path
}
