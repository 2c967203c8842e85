/*
 * The extra under which the media picker hands back the chosen file's path.
 */
package unnamed

object MediaSelectionConstants {
    const val RESULT_KEY_PATH = "path"
}
