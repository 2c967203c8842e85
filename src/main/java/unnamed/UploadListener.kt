/*
 * Follows one storage upload: progress in bytes, then either the file's address and object key
 * or an error code and message.
 */
package unnamed

interface UploadListener {
    fun onSuccess(filePath: String?, path: String)

    fun onFailure(errorCode: Int, errorMessage: String?)

    fun onProgress(currentSize: Long, totalSize: Long)
}
