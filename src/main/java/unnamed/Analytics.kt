/*
 * The app's log: d, log, logMessage and e write to logcat and append a timestamped line to a daily
 * file in the LOG folder of the app's external files directory (set up by init, called from
 * BaseActivityVBind), which the feedback upload zips through currentId. getIpAddress gives the
 * device's IPv4 address. The event members hand on to EventTracker, which tracks events.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.pay.OtherPointActivity
import com.obvinix.ven.ui.pay.SubscribeActivity
import unnamed.AnalyticsEvent.Key
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import unnamed.EnhanceConfig.AiModelTypes

object Analytics {
    private const val TAG = "VikPea"
    private val writer = Executors.newSingleThreadExecutor()
    private var logDir: File? = null
    private var version = ""

    fun init(context: Context, version: String) {
        this.version = version
        if (logDir == null) {
            logDir = File(context.getExternalFilesDir(null) ?: context.filesDir, "LOG")
        }
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
        append(msg, null)
    }

    fun log(msg: String, tag: String? = null) {
        Log.i(tag ?: TAG, msg)
        append(msg, null)
    }

    fun logMessage(msg: String) = log(msg)

    /** Logs an error; with save it also goes to fileName in the LOG folder instead of the day's file. */
    fun e(msg: String, fileName: String, save: Boolean) {
        Log.e(TAG, msg)
        append(msg, if (save) fileName else null)
    }

    /** Path of today's log file, or null before anything was logged today. */
    fun currentId(): String? = dayFile()?.takeIf { it.exists() }?.absolutePath

    fun getIpAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress
    } catch (e: Exception) {
        null
    }

    fun logEvent(context: Context?, event: String, value: String) = EventTracker.logEvent(context, event, value)

    fun logEventWithBundle(context: Context, event: String, bundle: Bundle) =
        EventTracker.logEventWithBundle(context, event, bundle)

    fun logFirstOpenEvent(context: Context, event: String) = EventTracker.logFirstOpenEvent(context, event)

    fun getEnhanceTypeName(key: AiModelTypes): String = EventTracker.getEnhanceTypeName(key)

    fun getDurationRange(seconds: Int): String = EventTracker.getDurationRange(seconds)

    fun getFileSizeRange(sizeMB: Long): String = EventTracker.getFileSizeRange(sizeMB)

    private fun dayFile(): File? =
        logDir?.let { File(it, "log_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()) + ".txt") }

    private fun append(msg: String, fileName: String?) {
        val dir = logDir ?: return
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        writer.execute {
            try {
                dir.mkdirs()
                val file = if (fileName != null) File(dir, fileName) else dayFile() ?: return@execute
                file.appendText("$time [$version] $msg\n")
            } catch (e: Exception) {
                Log.w(TAG, "log write failed", e)
            }
        }
    }

    // The pay entries: they open the paywall (openSubscribePage, openVipPage) or, from a feature gate, the page
    // that fits the user (track: the credits page for a VIP, else the paywall), with the AnalyticsEvent that led there.
    /** Opens the paywall for result through launcher, as the daily offer does. */
    fun openSubscribePage(
        context: Context, type: Key?, launcher: ActivityResultLauncher<Intent>?, openPageType: Key? = null,
        extraParams: Bundle? = null, source: Key? = null,
    ) {
        val intent = SubscribeActivity.intent(context, AnalyticsEvent.of(listOf(type, source), null, entry = openPageType), extraParams)
        if (launcher != null) launcher.launch(intent) else ActivityIntents.launch(intent, context)
    }

    fun openVipPage(context: Context, page: Key?, entrance: Key? = null, extra: Bundle? = null, category: Key? = null) {
        ActivityIntents.launch(SubscribeActivity.intent(context, AnalyticsEvent.of(listOf(page, category), null, entry = entrance), extra), context)
    }

    /** A feature gate: a VIP is short of credits and gets the credits page, anyone else the paywall. */
    fun track(
        context: Context, source: Key? = null, entry: Key? = null, category: Key? = null, entryType: Key? = null,
        function: Key? = null, type: Key? = null, eventType: Key? = null, module: Key? = null,
        subFunction: SubFunction? = null, name: SubFunction? = null, sec_function: SubFunction? = null,
        action: Key? = null, reason: Key? = null, mediaType: Key? = null, aiModel: Key? = null,
        videoModel: Key? = null, extra: Bundle? = null,
    ) {
        val event = AnalyticsEvent.of(
            listOf(source ?: eventType ?: module ?: category, reason, aiModel ?: videoModel),
            subFunction ?: name ?: sec_function,
            entry = entry ?: entryType ?: function ?: type ?: mediaType, action = action,
        )
        val intent = if (DataHelper.getVipData() == true) {
            Intent(context, OtherPointActivity::class.java).putExtra(AnalyticsEvent.EXTRA, event)
        } else SubscribeActivity.intent(context, event, extra)
        ActivityIntents.launch(intent, context)
    }
}
