/*
 * The app's one Gson (utilcode's shared instance) under the names the code reaches it by, plus the
 * small display formats that the same callers take from here: file sizes, durations, dates and
 * px/dp conversions.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object GsonProvider {
    @get:JvmName("gsonProperty")
    val gson: Gson
        get() = GsonUtils.getGson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun getDefaultGson(): Gson = gson

    fun getInstance(): Gson = gson

    fun get(): Gson = gson

    fun toJson(value: Any?): String = gson.toJson(value)

    /** A scope for work that outlives the screen that starts it. */
    fun coroutineScope(): CoroutineScope = appScope

    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 0 gives "0 B", 1536 gives "1.5 KB". */
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = listOf("KB", "MB", "GB")
        var size = bytes / 1024.0
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit])
    }

    /** Milliseconds as m:ss, e.g. 65000 gives "01:05". */
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

    fun pxToDp(px: Int): Int = SizeUtils.px2dp(px.toFloat())

    fun toDp(px: Int): Int = pxToDp(px)

    fun dpToPx(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())
}

typealias GsonHolder = GsonProvider
typealias GsonUtility = GsonProvider
typealias JsonHelper = GsonProvider
