/*
 * Runs the app's early setup from attachBaseContext, before any other part of the process starts:
 * it hands on to Initializer.
 */
package unnamed

object EarlyInitializer {

    fun install() {
        Initializer.initialize()
    }
}
