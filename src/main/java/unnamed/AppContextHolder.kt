/*
 * Keeps the application context for code that has none at hand (DataHelper reads it through
 * ObviNixVikPeaApp.getAppContext). init is called from ObviNixVikPeaApp.initLibraries.
 */
package unnamed

import android.content.Context

object AppContextHolder {

    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
