/*
 * Maps the progress flow through OriginalProgressMapper and collects it into
 * OriginalProgressCollector, with a fresh ProgressHolder on each run.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class ResultCollector(
  private val progress: Flow<Any?>
) {

  suspend fun run() {
    val holder = ProgressHolder()
    val mapped = FlowHelper.transform(progress, OriginalProgressMapper())
    mapped.collect(OriginalProgressCollector(holder))
  }
}
