/*
 * Turns a local media file into a content URI and sends it to one share channel, either through
 * the caller's ActivityResultLauncher or, for one channel, through ShareIntents.shareToApp after a
 * network check. shareMedia builds the URI, the share message and a broadcast PendingIntent once,
 * and then the when branch picks the target package. The shareToApp path reports back through a
 * callback that calls logShareEvent.
 */
package com.obvinix.ven.ui.share.viewmodel

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.ui.share.receiver.ShareMediaReceiver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.NetworkChecker
import unnamed.R
import unnamed.ShareChannel
import unnamed.ShareIntents
import unnamed.ToastType
import unnamed.ToastUtils2

class ShareViewModel : BaseViewModel() {

    fun shareMedia(
        context: Context,
        launcher: ActivityResultLauncher<Intent>?,
        mediaPath: String?,
        shareType: ShareChannel
    ) {

        // A null or empty path returns before any URI or intent is built, so nothing is launched
        // and no error is shown.
        if (mediaPath.isNullOrEmpty()) return

        // getUriForFile throws IllegalArgumentException if the authority, built from b.a() plus
        // the suffix, matches no declared FileProvider or the file lies outside that provider's
        // configured paths.
        val mediaUri = FileProvider.getUriForFile(
            context,
            "${AppUtils.getAppPackageName()}.mediapicker.fileprovider",
            File(mediaPath)
        )

        val message = context.getString(R.string.share_words) + " https://play.google.com/store/apps/details?id=${AppUtils.getAppPackageName()} #VikpeaApp"
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent aimed
        // at ShareMediaReceiver. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and
        // later.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, ShareMediaReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        when (shareType) {
            ShareChannel.WECHAT -> {
                // If createShareIntent returns null, or no launcher was passed, this branch does
                // nothing. The other launcher-based branches behave the same way.
                ShareIntents.createShareIntent(
                    context,
                    mediaUri,
                    "video/*",
                    "com.tencent.mm",
                    "應用未安裝",
                    pendingIntent,
                    message
                )?.let { launcher?.launch(it) }
            }

            ShareChannel.INSTAGRAM -> {
                ShareIntents.createShareIntent(
                    context,
                    mediaUri,
                    "video/*",
                    "com.instagram.android",
                    "應用未安裝",
                    pendingIntent,
                    message
                )?.let { launcher?.launch(it) }
            }

            ShareChannel.FACEBOOK -> {
                // Check the network off the main thread, then share on the main thread
                viewModelScope.launch(Dispatchers.Default) {
                    if (NetworkChecker.isNetworkAvailable()) {
                        withContext(Dispatchers.Main) {
                            // Read permission on the URI is granted to the target package before
                            // shareToApp, so that package can open the file.
                            context.grantUriPermission(
                                "com.facebook.katana",
                                mediaUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )

                            // The cast requires the caller to pass a FragmentActivity for this
                            // channel; any other Context throws ClassCastException here.
                            ShareIntents.shareToApp(
                                context as FragmentActivity,
                                mediaUri,
                                "com.facebook.katana",
                                "應用未安裝",
                                "video/*",
                                listOf(message)
                            ) {
                                logShareEvent(context, it)
                            }
                        }
                    } else {
                        // With no network the share is skipped, and this error toast is the only
                        // feedback.
                        ToastUtils2.show(
                            R.string.network_error_long,
                            context,
                            ToastType.ERROR
                        )
                    }
                }
            }

            ShareChannel.TIKTOK -> {
                ShareIntents.createShareIntent(
                    context,
                    mediaUri,
                    "video/*",
                    "com.zhiliaoapp.musically",
                    "應用未安裝",
                    pendingIntent,
                    message
                )?.let { launcher?.launch(it) }
            }

            ShareChannel.MORE -> {
                // This catch-all branch names no target package, so createMoreIntent gets only the
                // URI, MIME type, PendingIntent and message.
                ShareIntents.createMoreIntent(
                    mediaUri,
                    "video/*",
                    pendingIntent,
                    message
                )?.let {
                    launcher?.launch(it)
                }
            }
        }
    }

    /**
     * Records one fixed User_Sharing event with the value NONE through AnalyticsTracker.
     */
    private fun logShareEvent(context: Context, shareType: Int) {
        AnalyticsTracker.logEvent(context, "User_Sharing", "NONE")
    }
}
