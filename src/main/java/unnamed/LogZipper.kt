/*
 * Packs the feedback's log files into one zip archive: each existing file goes in under its own
 * name, paths that name no file are left out. True when the archive was written.
 */
package unnamed

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogZipper {
    fun zip(paths: List<String>, zipPath: String): Boolean = try {
        val target = File(zipPath)
        target.parentFile?.mkdirs()
        ZipOutputStream(target.outputStream().buffered()).use { out ->
            paths.map(::File).filter { it.isFile }.distinctBy { it.name }.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        true
    } catch (e: Exception) {
        Analytics.d("zip logs failed: ${e.message}")
        false
    }
}
