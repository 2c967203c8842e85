/*
 * File helpers under the many names the code calls them by, handed on to utilcode's FileUtils:
 * sizes in bytes (-1 when the path is no file), names and extensions, existence, deletion and
 * making folders (true when the folder exists afterwards).
 */
package unnamed

import android.net.Uri
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.UriUtils
import java.io.File
import com.blankj.utilcode.util.FileUtils as Files

/**
 * Each member hands on to utilcode or to a primary member here (getFileSize, getFileName,
 * getFileExtension, exists, delete, createOrExistsDir), so every alias of a group gives the same
 * answer, and a change to the primary changes all of them.
 */
object FileUtils {
    /**
     * A 3 MB file gives 3145728; FileSelectUtils divides this by 1024*1024 to pick its size range
     * and compares it with 7*1024*1024.
     */
    @JvmStatic fun getFileSize(path: String?): Long = Files.getFileLength(path)
    /**
     * Goes through the file's path, so a null File is treated like a null path.
     */
    @JvmStatic fun getFileSize(file: File?): Long = Files.getFileLength(file?.path)
    @JvmStatic fun getFileLength(path: String?): Long = getFileSize(path)
    @JvmStatic fun fileSize(path: String?): Long = getFileSize(path)
    @JvmStatic fun sizeOf(path: String?): Long = getFileSize(path)
    @JvmStatic fun size(path: String?): Long = getFileSize(path)
    @JvmStatic fun length(path: String?): Long = getFileSize(path)
    @JvmStatic fun getFileSizeBytes(path: String?): Long = getFileSize(path)

    @JvmStatic fun getFileName(path: String?): String = Files.getFileName(path)
    @JvmStatic fun fileName(path: String?): String = getFileName(path)
    @JvmStatic fun getNameWithoutExtension(path: String?): String = Files.getFileNameNoExtension(path)
    @JvmStatic fun baseName(path: String?): String = getNameWithoutExtension(path)

    /**
     * FileCache builds its cache file name from this, and FileSelectUtils logs it as the picked
     * file's type.
     */
    @JvmStatic fun getFileExtension(path: String?): String = Files.getFileExtension(path)
    @JvmStatic fun getExtension(path: String?): String = getFileExtension(path)
    @JvmStatic fun extension(path: String?): String = getFileExtension(path)
    @JvmStatic fun getFileSuffix(path: String?): String = getFileExtension(path)
    @JvmStatic fun getFileType(path: String?): String = getFileExtension(path)

    /**
     * The null check comes first so that File is never built from a null path; existence is read
     * here directly rather than through utilcode.
     */
    @JvmStatic fun exists(path: String?): Boolean = path != null && File(path).exists()
    @JvmStatic fun isFileExists(path: String?): Boolean = exists(path)
    @JvmStatic fun isFileExist(path: String?): Boolean = exists(path)
    @JvmStatic fun fileExists(path: String?): Boolean = exists(path)

    @JvmStatic fun delete(path: String?): Boolean = Files.delete(path)
    @JvmStatic fun delete(file: File?): Boolean = Files.delete(file)
    @JvmStatic fun deleteFile(file: File?): Boolean = delete(file)

    /**
     * Also true when the folder was already there; false when the folder can't be made or a plain
     * file of that name is in the way.
     */
    @JvmStatic fun createOrExistsDir(dir: File?): Boolean = Files.createOrExistsDir(dir)
    @JvmStatic fun createOrExistsDir(dir: String?): Boolean = Files.createOrExistsDir(dir)
    @JvmStatic fun mkdirs(dir: File?): Boolean = createOrExistsDir(dir)
    @JvmStatic fun ensureDir(dir: File?): Boolean = createOrExistsDir(dir)
    @JvmStatic fun ensureDirExists(dir: File?): Boolean = createOrExistsDir(dir)
    @JvmStatic fun createDirs(dir: File?): Boolean = createOrExistsDir(dir)
    @JvmStatic fun createDir(dir: File?): Boolean = createOrExistsDir(dir)
    @JvmStatic fun createDirectory(dir: File?): Boolean = createOrExistsDir(dir)
    @JvmStatic fun createParentDirs(dir: File?): Boolean = createOrExistsDir(dir)

    /** Appends text to the file at path, as the logs are written. */
    @JvmStatic fun writeToFile(text: String, path: String): Boolean = FileIOUtils.writeFileFromString(path, text, true)

    @JvmStatic fun getFile(path: String): File = Files.getFileByPath(path)
    @JvmStatic fun file2Uri(file: File): Uri = UriUtils.file2Uri(file)
}

/**
 * These names let callers written against any of them reach the same object.
 */
typealias FileHelper = FileUtils
typealias FileUtil = FileUtils
typealias FileNameUtils = FileUtils
typealias MediaFileUtils = FileUtils
typealias AppFileUtils = FileUtils

/** Sizes, names and extensions in the forms the pickers' result handlers call. */
fun String?.getFileSize(): Long = FileUtils.getFileSize(this)

/**
 * As an extension on String?, a nullable path from a picker result can call it without a null
 * check.
 */
fun String?.getFileExtension(): String = FileUtils.getFileExtension(this)

/**
 * The JVM name is needed because this and the String?.getFileSize extension above would both
 * compile to getFileSize(String) in this file's class and clash.
 */
@JvmName("fileSizeOf")
fun getFileSize(path: String?): Long = FileUtils.getFileSize(path)

fun getFileName(path: String?): String = FileUtils.getFileName(path)
