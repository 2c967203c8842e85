/*
 * The app's log: d, log, logMessage and e write to logcat and append a timestamped line to a daily
 * file in the LOG folder of the app's external files directory (set up by init, called from
 * BaseActivityVBind), which the feedback upload zips through currentId. getIpAddress gives the
 * device's IPv4 address. The event members hand on to EventTracker, which tracks events.
 */
package unnamed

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
}
