/*
 * Suspends on DataSource.load and returns its Boolean result unchanged.
 */
package unnamed

/**
 * 挂起等待 DataSource 的结果
 */
suspend fun awaitDataSource(): Boolean {
    return DataSource.load()
}
