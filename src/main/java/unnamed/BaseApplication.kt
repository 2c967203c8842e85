/*
 * Application base of the app: once the process has started, onCreate hands over to
 * initLibraries, where the subclass sets up its libraries.
 */
package unnamed

import android.app.Application

abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initLibraries()
    }

    /** Sets up the process-wide libraries; runs once per process, on the main thread. */
    open fun initLibraries() {
    }
}
