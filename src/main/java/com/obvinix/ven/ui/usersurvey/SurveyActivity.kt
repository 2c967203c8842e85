/*
 * Shows the user survey: a web view, filling the activity_survey root, that loads the survey
 * address given to start.
 */
package com.obvinix.ven.ui.usersurvey

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.databinding.ActivitySurveyBinding
import unnamed.ActivityIntents

class SurveyActivity : BaseActivityVBind<ActivitySurveyBinding>() {
    companion object {
        /**
         * The survey address travels as the "url" extra, which onCreate reads back.
         */
        fun start(context: Context, url: String) {
            ActivityIntents.launch(ActivityIntents.prepare(Intent(context, SurveyActivity::class.java).putExtra("url", url)), context)
        }
    }

    /**
     * The lint warning is suppressed because JavaScript is switched on for the web view below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).apply {
            // With a WebViewClient set, links the page follows load inside this web view instead
            // of being handed to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }
        // The web view is built in code and added to the layout's main root, filling it in both
        // directions.
        binding.main.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // loadUrl needs a non-null String, so a missing "url" extra falls back to the empty
        // string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
