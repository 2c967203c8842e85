/*
 * Calls DataSource.load again, with no delay or retry logic of its own.
 */
package unnamed

/**
 * 再次挂起等待 DataSource 的结果
 */
suspend fun awaitDataSourceRetry(): Boolean {
    return DataSource.load()
}
