/*
 * Maps the progress flow through OriginalProgressMapper and collects it into
 * OriginalProgressCollector, with a fresh ProgressHolder on each run.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

class ResultCollector(
  private val progress: Flow<Any?>
) {

  suspend fun run() {
    val holder = Ref.FloatRef()
    val mapped = progress.filterIsInstance<Int>().filter(OriginalProgressMapper())
    mapped.collect(OriginalProgressCollector(holder))
  }
}
