/*
 * Downloads URLs into a local cache with at most four running at once, giving each caller a
 * deferred file path and a progress flow. enqueue registers a task by URL, queues it and calls
 * scheduleNext, which launches a coroutine around downloadFile. When a task ends, its URL leaves
 * both maps and scheduleNext runs again, so each finished download starts the next pending one.
 */
package unnamed

import java.io.File
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object DownloadQueueManager {
    /**
     * Guards enqueue and addToFront; it is reentrant, so addToFront can take it again while
     * enqueue already holds it.
     */
    private val lock = ReentrantLock()

    /**
     * 用于在挂起的任务前插入的扩展函数
     */
    private fun ConcurrentLinkedQueue<DownloadTask>.addToFront(task: DownloadTask) {
        lock.withLock { synchronized(queueLock) {
            // The queue has no head insertion, so it is rebuilt with the new task first and then
            // the old order, e.g. [A, B] becomes [T, A, B].
            val temp = LinkedList<DownloadTask>()
            temp.add(task) // 添加到临时链表头部
            temp.addAll(this) // 添加原有任务
            clear()
            addAll(temp) // 更新原始队列
        } }
    }

    // 内部任务类封装任务及其回调信息
    data class DownloadTask(
        val url: String,
        val isResultUrl: Boolean,
        val isVideo: Boolean,
        val deferred: CompletableDeferred<String>,
        val progressFlow: MutableSharedFlow<Int>
    )

    // 等待队列及当前活跃任务队列
    private val pendingTasks = ConcurrentLinkedQueue<DownloadTask>()
    private val activeJobs = ConcurrentHashMap<String, Job>()

    // 维护每个url对应的任务状态
    private val tasksByUrl = ConcurrentHashMap<String, DownloadTask>()
    private val queueLock = Any()

    /**
     * A var because clearAll cancels this scope and then replaces it, so tasks enqueued afterwards
     * can still be launched.
     */
    private var scope = CoroutineScope(Dispatchers.IO)

    /**
     * 添加下载任务，返回deferred结果和进度流
     */
    fun enqueue(
        url: String,
        isResultUrl: Boolean = true,
        isVideo: Boolean = true,
        addToFront: Boolean = false,
    ): Pair<CompletableDeferred<String>, MutableSharedFlow<Int>> {
        /**
         * While a URL is pending or running, repeat calls get the same deferred and flow and their
         * flags are ignored; once it ends the URL is removed and a new call starts a fresh task.
         */
        lock.withLock {
            // 复用相同url的任务，避免重复下载
            tasksByUrl[url]?.let { existingTask ->
                return Pair(existingTask.deferred, existingTask.progressFlow)
            }
            // 创建新任务
            val deferred =
                CompletableDeferred<String>()  // 结果Deferred
            val progressFlow =
                MutableSharedFlow<Int>()    // 进度流
            val task =
                DownloadTask(url, isResultUrl, isVideo, deferred, progressFlow)
            tasksByUrl[url] = task
            if (addToFront) {
                pendingTasks.addToFront(task)
            } else {
                pendingTasks.add(task)
            }
            scheduleNext()
            return Pair(deferred, progressFlow)
        }
    }

    fun clearAll() {
        // 停止所有协程
        scope.cancel()

        // Every waiting caller is released, also for a queued task that a finishing job has just
        // launched on the cancelled scope, where it never starts.
        tasksByUrl.values.forEach { it.deferred.cancel() }
        pendingTasks.clear()

        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
        tasksByUrl.clear()

        scope = CoroutineScope(Dispatchers.IO)
    }

    /**
     * 核心下载逻辑
     */
    private suspend fun downloadFile(
        url: String,
        isResultUrl: Boolean,
        isVideo: Boolean,
        onProgress: (Int) -> Unit
    ): String = suspendCancellableCoroutine { cont ->
        // 本地缓存路径
        val fileName = FileUtils.getFileName(url)
        // Example: a video result URL maps to cacheRoot/cache_video/ResultRes/<md5 of
        // url>.<fileName>, so the four flag combinations use separate folders and the hash keeps
        // different URLs apart.
        val path = StorageUtils.getCacheRoot() + "/" +
                (if (isVideo) "cache_video" else "cache_image") + "/" +
                (if (isResultUrl) "ResultRes" else "OriginRes") + "/" +
                HashUtils.md5(url) + "." + fileName
        FileUtils.mkdirs(File(path).parentFile)

        // A cached file is reused only when it exists and VideoInfoReader can read it; otherwise
        // it is downloaded again to the same path.
        if (FileUtils.exists(path) && VideoInfoReader.read(path) != null) {
            cont.resume(path)
            return@suspendCancellableCoroutine
        }
        // 启动下载任务
        val job = scope.launch(Dispatchers.IO) {
            val downloadListener = object : FileDownloader.DownloadListener {
                override fun onResult(isFailed: Boolean) {
                    // 下载失败，清理文件
                    FileUtils.delete(File(path))
                    Analytics.log("DownloadQueue -> 下载失败！url = ：${url}")
                    cont.resume("")
                }

                override fun onProgress(progress: Int) {
                    onProgress.invoke(progress)
                }

                override fun onComplete() {
                    Analytics.log("DownloadQueue -> 下载成功！存储位置：${path}")
                    cont.resume(path)
                }
            }
            // Uses resumeDownload when the server supports ranges and a plain download otherwise;
            // both report back through the same listener.
            FileDownloader.getInstance()?.checkRangeSupport(url) {
                if (it) {
                    FileDownloader.getInstance()?.resumeDownload(url, path, downloadListener)
                } else {
                    FileDownloader.getInstance()?.download(url, path, downloadListener)
                }
            }
        }
        // 取消任务时同时取消下载任务
        cont.invokeOnCancellation {
            // Cancelling the waiting coroutine, for example through clearAll, stops the download
            // job and deletes the partial file.
            job.cancel()
            FileUtils.delete(File(path))
        }
    }

    /**
     * 调度下一个任务，如果活跃任务数小于最大值
     */
    private fun scheduleNext() {
        synchronized(queueLock) {
            // With four jobs running, a new task only waits in the queue and starts from the
            // finally block of the first task to end.
            if (activeJobs.size >= 4) return
            if (pendingTasks.isEmpty()) return

            val task = pendingTasks.poll() ?: return

            val job = scope.launch {
                try {
                    downloadFile(
                        task.url,
                        task.isResultUrl,
                        task.isVideo,
                        onProgress = { progress: Int ->
                            launch {
                                // emit suspends but the listener callback does not, so each
                                // progress value is emitted from a child coroutine of this task's
                                // job.
                                task.progressFlow.emit(progress)
                            }
                        }).also { result ->
                        task.deferred.complete(result)
                    }
                } catch (e: Exception) {
                    // Also catches the CancellationException thrown when the task is cancelled, so
                    // the deferred completes exceptionally instead of staying open.
                    task.deferred.completeExceptionally(e)
                } finally {
                    // 移除该任务及调度后续任务
                    synchronized(queueLock) {
                        // Taking queueLock here waits until the launching block has stored this
                        // job in activeJobs, so the removal cannot come before the insert.
                        activeJobs.remove(task.url)
                        tasksByUrl.remove(task.url)
                    }
                    scheduleNext()
                }
            }
            activeJobs[task.url] = job
        }
    }
}
