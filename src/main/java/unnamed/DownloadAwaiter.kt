/*
 * Awaits the result download, plus the original one when includeOriginal is set, keeping result
 * first and original second so callers can read the list by index.
 */
package unnamed

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

class DownloadAwaiter(
  private val result: Deferred<String>,
  private val includeOriginal: Boolean,
  private val original: Deferred<String>
) {

  suspend fun run(): List<String> {
    val list = listOfNotNull(result, if (includeOriginal) original else null)
    return list.awaitAll()
  }
}
