/*
 * Appends timestamped lines to two text files in a LOG folder under the app's external files
 * directory. Both writers build a line of the form time==key:text, resolve the folder once and
 * cache it in shared fields, then pass the write to FileUtil on a background coroutine. Event
 * logging is also gated on the IP address that Analytics reports.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppLogger {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Set on the first write and reused by every later call of either writer.
     */
    private var baseDir: String? = null
    var logDir:String?=null
        private set
    fun writeEventLog(context: Context, key:String, str:String){
        if (TextUtils.isEmpty(str))return
        try {
            val ipAddress = Analytics.getIpAddress().orEmpty()
            // 统计点的数量
            val dotCount = ipAddress.count { char -> char == '.' }
            if (dotCount < 3) return
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Each call starts its own coroutine on the IO dispatcher, so the method returns before
        // the line is written and separate calls have no set order.
        CoroutineScope(Dispatchers.IO).launch {
            val line = StringBuffer().append(formatDate(System.currentTimeMillis())+"==")
            line.append(key+":")
            line.append(str).append("\n")
            if (baseDir == null) {
                // 你可以换成应用内部私有目录.externalCacheDir 或 .filesDir
                val externalFilesDir = context.getExternalFilesDir(null)
                baseDir = externalFilesDir?.absolutePath
                //android/data/包名/获取路径
            }
            if (logDir == null) {
                logDir = baseDir+"/"+"LOG"+"/"
                //android/data/包名/LOG/获取路径
            }
            val folder = File(logDir!!)
            if (!folder.exists()) {
                // Also creates any missing parent directories before the file is written.
                folder.mkdirs()
            }
            val txtFile = File(folder, "event.txt")
            FileUtil.writeToFile(line.toString(),txtFile.absolutePath)
        }
    }
    fun writeImageLog(context: Context, key:String, str:String){
        if (TextUtils.isEmpty(str))return
        CoroutineScope(Dispatchers.IO).launch {
            val line = StringBuffer().append(formatDate(System.currentTimeMillis())+"==")
            line.append(key+":")
            line.append(str).append("\n")
            if (baseDir == null) {
                // 你可以换成应用内部私有目录.externalCacheDir 或 .filesDir
                val externalFilesDir = context.getExternalFilesDir(null)
                baseDir = externalFilesDir?.absolutePath
                //android/data/包名/获取路径
            }
            if (logDir == null) {
                logDir = baseDir+"/"+"LOG"+"/"
                //android/data/包名/LOG/获取路径
            }
            val folder = File(logDir!!)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val txtFile = File(folder, "imagelog.txt")
            FileUtil.writeToFile(line.toString(),txtFile.absolutePath)
        }
    }

    private fun formatDate(timeMillis: Long?,): String {
        // Never taken by the two writers, which always pass the current time.
        if (timeMillis == null) return ""
        return synchronized(dateFormat) { dateFormat.format(Date(timeMillis)) }
    }
}
