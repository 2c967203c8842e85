/*
 * Formats a record time (epoch seconds, or milliseconds) as a local date and time.
 */
package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatUtils {
    fun formatTime(context: Context, time: Long): String? {
        if (time <= 0) return null
        val millis = if (time < 100_000_000_000L) time * 1000 else time
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
    }
}
