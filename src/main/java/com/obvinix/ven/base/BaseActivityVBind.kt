/*
 * Generic ViewBinding base activity. onCreate attaches an ActivityHelper, hides the system bars
 * when a subclass supplies a root view, and initializes Analytics with the application instance.
 * It then starts loading the face-detection model from assets on an IO coroutine bound to the
 * activity's lifecycle. The companion reads the system locale once, when it is first accessed.
 */
package com.obvinix.ven.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LanguageUtils
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.imagehandler.NCNNFaceDetectUtils
import com.obvinix.ven.ObviNixVikPeaApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityHelper
import unnamed.Analytics
import unnamed.ScrollThresholdKt
import java.util.Locale

/**
 * A generic base activity that uses ViewBinding.
 */
open class BaseActivityVBind<T : ViewBinding> : BaseActivityVB<T>() {
    /**
     * Each activity instance gets its own helper, which is attached in onCreate.
     */
    val activityHelper: ActivityHelper = ActivityHelper()
    
    fun hideSystemBars() {
        val rootView = getRootView()
        // getRootView returns null by default, so the bars are hidden only in subclasses that
        // override it.
        rootView?.let {
            ScrollThresholdKt.hideSystemBars(rootView)
        }
    }


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityHelper.attach(this)
        hideSystemBars()
        // This throws if ObviNixVikPeaApp.initLibraries has not yet set instance.
        Analytics.init(ObviNixVikPeaApp.instance!!, "1.14.0")
        initData()
        preloadFaceModel()
    }

    /**
     * 预加载模型
     */
    fun preloadFaceModel() {
        // The load runs on the IO dispatcher, off the main thread, and is started again on every
        // onCreate. Because it belongs to lifecycleScope, it is cancelled at suspension points
        // when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            NCNNFaceDetectUtils.getInstance().initModel(assets)
            // This is the elapsed wall-clock time of initModel, in milliseconds.
            val duration = System.currentTimeMillis() - startTime
            "initBaseMode: 模型加载完成耗时 $duration"
        }
    }


    open fun getRootView(): View? {
        return null
    }

    fun initData(){

    }



    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }
    
    companion object {
        /**
         * The setter is private, so the locale read at first access is kept for the life of the
         * process.
         */
        var systemLocale: Locale = LanguageUtils.getSystemLanguage()
            private set

        fun getCurrentLocale(): Locale = systemLocale
    }
}
