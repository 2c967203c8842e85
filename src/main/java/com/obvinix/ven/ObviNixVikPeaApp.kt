/*
 * Sets up process-wide libraries and keeps a static handle to the running application.
 * attachBaseContext installs MultiDex and EarlyInitializer, then starts ServiceLocator
 * initialization on an IO coroutine without waiting for it. The initLibraries override sets up
 * storage, utilities, the context holder, tracking and data events. onTerminate clears the
 * download queue.
 */
package com.obvinix.ven

import android.content.Context
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.Utils
import com.obvinix.dataevent.DataEventUtils
import com.obvinix.pay.ServiceLocator
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.DownloadQueueManager
import unnamed.EarlyInitializer
import unnamed.EventTracker

class ObviNixVikPeaApp: BaseApplication() {

    companion object {
        @get:JvmName("currentInstance")
        var instance: ObviNixVikPeaApp? = null
            private set

        fun getInstance(): ObviNixVikPeaApp? = instance

        fun getAppContext(): Context = AppContextHolder.context
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed before EarlyInitializer and the coroutine so that classes from
        // secondary dex files can be loaded.
        MultiDex.install(this)
        EarlyInitializer.install()
        // Runs the suspending initialization off the main thread
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            // The scope has its own parentless Job, so this work is tied to no lifecycle and
            // attachBaseContext returns before it finishes.
            ServiceLocator.initialize(this@ObviNixVikPeaApp)
        }
    }

    override fun initLibraries() {
        MMKV.initialize(this)
        Utils.init(this)
        AppContextHolder.init(this)
        // instance stays null until this runs; BaseActivityVBind reads it with !! and so depends
        // on this order.
        instance = this
        EventTracker.initTracking(this)
        DataEventUtils.init(
            this,
            DataEventUtils.EventCommonParam(
                "VikPea",
                8802,
                "Android",
                "1.14.0",
                false));
    }

    override fun onTerminate() {
        super.onTerminate()
        DownloadQueueManager.clearAll()
    }
}
