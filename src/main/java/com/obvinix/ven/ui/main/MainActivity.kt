/*
 * Hosts the Compose main page for MainViewModel and, on the first launch in a new day, may open a
 * subscription page for non-VIP users first. The view model carries the shared state: the activity
 * posts the tab index to resultLiveData, posts true to statusLiveData when the subscription page
 * returns, and shows an update prompt on each progressLiveData emission. It also fetches the push
 * messaging token and hands it to uploadPushToken, and it stops the view model's polling whenever
 * it pauses.
 */
package com.obvinix.ven.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.obvinix.ven.base.BaseActivityVBind
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutComposeContainerBinding
import com.obvinix.ven.model.OpenSubParm
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppLog
import unnamed.AppUpdateHelper
import unnamed.DialogHelper
import unnamed.MaterialRepository
import unnamed.StringResources
import unnamed.VenAppTheme
import unnamed.launchFrom
import unnamed.mainPage
import unnamed.putExtraPairs
import unnamed.withDefaultFlags

class MainActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    private val viewModel: MainViewModel by viewModels()

    companion object {
        // A toPage of 0, the default, means no explicit tab was asked for, so onCreate lets a
        // pending deep link choose the tab instead.
        fun start(context: Context, toPage: Int = 0) {
            val intent = Intent(context, MainActivity::class.java).withDefaultFlags()
            intent.putExtraPairs("toPage" to toPage)
            intent.launchFrom(context)
        }
    }

    /**
     * Runs for any result code, so closing the subscription page by any route still posts true to
     * statusLiveData.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.statusLiveData.postValue(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The body runs only when isNotInCurrentDay returns true for the stored "optime" time. The
        // time is overwritten before the VIP check, so a VIP launch also uses up the day's slot.
        val time = DataHelper.getStartTime(this, "optime")
        val isCurrentDay = DataHelper.isNotInCurrentDay(this, time)
        var offerShown = false
        // Subscription page is offered at most once per day to non-VIP users
        if (isCurrentDay) {
            DataHelper.saveStartTime(this, "optime", System.currentTimeMillis())
            if (DataHelper.vipData == false) {
                // Remote material config may switch the page off for the current app version
                val isOpen = kotlin.runCatching {
                    val id = MaterialRepository.getTreeDetail("68d10be355fbb91ab5368721")?.children?.firstOrNull()?.id ?: ""
                    val data = MaterialRepository.getCategoryBean(id)?.run {
                        list?.firstOrNull()?.publicProperties?.materialConfig?.value?.firstOrNull()
                    }
                    Gson().fromJson(data, OpenSubParm::class.java).run {
                        if ((appversion ?: 0) == AppUtils.getAppVersionCode()) {
                            isopen ?: true
                        } else true
                    }
                }.getOrDefault(true)
                if (isOpen) {
                    // "firstguide" is reset as soon as it is read. Only this launch reports
                    // FIRSTOPEN with FIRST_OPEN_SUB_PAGE, and later daily launches report DayOpen.
                    val isDay = DataHelper.getKeyFlag(this, "firstguide")
                    if (isDay) DataHelper.resetKeyFlag(this, "firstguide")
                    val type = if (isDay) AnalyticsEvent.OpenType.FIRSTOPEN
                    else AnalyticsEvent.OpenType.DayOpen

                    val pageType = if (isDay) AnalyticsEvent.PageType.FIRST_OPEN_SUB_PAGE
                    else AnalyticsEvent.PageType.DAILY_FIRST_OPEN_SUB_PAGE
                    // Opening the page through launcher is what makes its return post to
                    // statusLiveData.
                    offerShown = true
                    Analytics.openSubscribePage(
                        context = this, type = type, launcher = launcher,
                        openPageType = pageType, extraParams = null, source = AnalyticsEvent.Source.OTHER
                    )
                }
            }
        }

        // Without the offer nothing returns from it, so the home deep link may run at once.
        if (!offerShown) viewModel.statusLiveData.postValue(true)
        mBinding.composeView
            .setContent {
                CompositionLocalProvider {
                    VenAppTheme {
                        Surface(
                            modifier = Modifier.fillMaxSize(), color = Color.Transparent
                        ) {
                            mainPage(mainViewModel = viewModel)
                        }
                    }
                }
            }
        // The emitted value is not read. Each emission shows the prompt, Confirm opens the update
        // page and Cancel only dismisses it.
        viewModel.progressLiveData.observe(this) { i ->
            DialogHelper.showOperatePrompt(this@MainActivity, getString(StringResources.tips_title), getString(StringResources.new_version_text), getString(StringResources.update_text), getString(StringResources.cancel), {
                AppUpdateHelper.openUpdatePage(this@MainActivity)
            }, {
            })
        }

        viewModel.startTaskCallbacks(this)
        // An unsuccessful token task returns early, so nothing is uploaded or logged. On success
        // the token is uploaded and then logged on the IO dispatcher.
        FirebaseMessaging.getInstance().token.addOnCompleteListener b@{ task ->
            if (!task.isSuccessful) {
                task.exception
                return@b
            }
            val token = task.result as String
            viewModel.uploadPushToken(this@MainActivity, token)
            lifecycleScope.launch(Dispatchers.IO) {
                AppLog.d("TAG_Messaging :$token")
            }
        }
        // A nonzero toPage is posted as is and leaves the deep-link flag untouched. For example,
        // with toPage 0, the flag set, no Adjust link and a Facebook link of type "3", index 2 is
        // posted and the flag is cleared. If the flag is set but both links are null, 0 is posted
        // and the flag stays set.
        val toPage = intent.getIntExtra("toPage", 0).coerceAtMost(2) // a push asks for 3: the last tab
        if (toPage == 0) {
            val type = DataHelper.getKeyFlag(this, "deeplinkjumpindex")
            if (type) {
                // The Adjust link wins whenever it is non-null, and the Facebook link is used only
                // as a fallback.
                val deepLinkValue = if (DataHelper.adjustDeepLink == null) DataHelper.facebookDeepLink
                else DataHelper.adjustDeepLink
                deepLinkValue?.run {
                    val index = when (this.type) {
                        "1" -> 0
                        "2" -> 1
                        "3" -> 2
                        else -> 0
                    }
                    DataHelper.resetKeyFlag(this@MainActivity, "deeplinkjumpindex")
                    viewModel.resultLiveData.postValue(index)
                } ?: viewModel.resultLiveData.postValue(toPage)
            } else viewModel.resultLiveData.postValue(toPage)
        } else viewModel.resultLiveData.postValue(toPage)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent skips the deep-link check and posts its own toPage, which is 0 if the extra
        // is absent.
        val toPage = intent.getIntExtra("toPage", 0).coerceAtMost(2) // a push asks for 3: the last tab
        viewModel.resultLiveData.postValue(toPage)
    }

    override fun onPause() {
        super.onPause()
        // Polling is halted every time the activity leaves the foreground.
        viewModel.stopPolling()
    }
}
