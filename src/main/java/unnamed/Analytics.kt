/*
 * The app's log: d, log, logMessage and e write to logcat and append a timestamped line to a daily
 * file in the LOG folder of the app's external files directory (set up by init, called from
 * BaseActivityVBind), which the feedback upload zips through currentId. getIpAddress gives the
 * device's IPv4 address. The event members hand on to EventTracker, which tracks events; the
 * pay-entry forms (trackEvent, report, logEvent with keys, ...) hand on to track through openPayGate.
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
import com.obvinix.ven.model.newMaterial.CategoryDetail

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

    /** Java's form of log with its default: bit 2 of mask leaves the tag out. */
    @JvmStatic
    fun logEvent(analytics: Analytics, msg: String, tag: String?, mask: Int, marker: Any?) =
        analytics.log(msg, if (mask and 2 != 0) null else tag)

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

    /*
     * The feature-gate pay entry (track) under the other names and argument names that screens
     * call it by. Each caller names its AnalyticsEvent keys differently, so openPayGate sorts the
     * keys by what they are: the one naming a PayFrom is the source, a FeatureKey the reason, a
     * VideoModel the AI model, FUNCTION or TEMPLATE the entry, and the last other key the action.
     */
    fun openPayGate(context: Context, keys: List<Key?>, function: SubFunction?, extra: Bundle? = null) {
        val given = keys.filterNotNull()
        val entry = given.firstOrNull { it == Key.FUNCTION || it == Key.TEMPLATE }
        track(
            context,
            source = given.firstOrNull { it.payFrom != null } ?: given.firstOrNull(),
            reason = given.firstOrNull { it.featureKey != null },
            aiModel = given.firstOrNull { it.videoModel != null },
            entry = entry,
            action = given.lastOrNull { it != entry && it.payFrom == null && it.featureKey == null && it.videoModel == null },
            subFunction = function,
            extra = extra,
        )
    }

    fun trackEvent(
        context: Context? = null, event: Key? = null, source: Key? = null, category: Key? = null, type: Key? = null,
        feature: Key? = null, action: Key? = null, name: Key? = null, stage: Key? = null, subFunction: SubFunction? = null,
        product: SubFunction? = null, target: SubFunction? = null, category1: Key? = null,
        category1Value: SubFunction? = null, category2: FunctionCategory? = null, placement: Key? = null,
        theme: Key? = null, engine: Key? = null, model: Key? = null, templateId: String? = null, app: Context? = null,
    ) {
        openPayGate(
            context ?: app ?: return,
            listOf(event, source, category, category1, feature, name, model, engine, type, action, stage, theme, placement),
            subFunction ?: product ?: target ?: category1Value,
        )
    }

    fun report(
        context: Context, source: Key?, reason: Key? = null, entry: Key? = null, function: Key? = null,
        subFunction: SubFunction? = null, subSubFunction: Key? = null, action: Key? = null, model: Key? = null,
        extra: Bundle? = null,
    ) = openPayGate(context, listOf(source, reason, model, entry, function, subSubFunction, action), subFunction, extra)

    fun reportEvent(
        context: Context, module: Key? = null, landModule: Key? = null, scene: Key? = null,
        subFunction: SubFunction? = null, output: Key? = null, functionType: Key? = null,
        categoryDetail: CategoryDetail? = null,
    ) = openPayGate(context, listOf(module, functionType, landModule, scene, output), subFunction)

    fun logEvent(
        context: Context, module: Key? = null, page: Key? = null, key: Key? = null, value: SubFunction? = null,
        action: Key? = null, label: Key? = null, feature: Key? = null, source: Key? = null, entry: Key? = null,
        subFunction: SubFunction? = null, eventTag: Key? = null, kind: Key? = null, model: Key? = null,
    ) = openPayGate(
        context, listOf(module, feature, page, source, key, model, entry, kind, action, label, eventTag), value ?: subFunction,
    )

    fun trackPayEntry(
        context: Context, entry: Key?, function: Key? = null, subFuction: SubFunction? = null, event: Key? = null,
    ) = openPayGate(context, listOf(entry, function, event), subFuction)

    fun toPurchase(
        context: Context, entrance: Key? = null, reason: Key? = null, featureType: Key? = null, modelName: String? = null,
        mediaType: Key? = null, action: Key? = null,
    ) = openPayGate(context, listOf(entrance, reason, Key.entries.firstOrNull { it.name == modelName }, featureType, mediaType, action), null)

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
