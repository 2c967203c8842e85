/*
 * The app's service locator for the pay layer (unnamed/ServiceLocator.java is an unrelated client
 * cache of the same name). initialize keeps the application context, off the main thread, for the
 * pay services that are handed out from here.
 */
package com.obvinix.pay

import android.app.Application

object ServiceLocator {

    lateinit var application: Application
        private set

    suspend fun initialize(app: Application) {
        application = app
    }
}
