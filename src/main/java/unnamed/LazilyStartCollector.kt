/*
 * Turns a stream of subscription counts into a single START command the first time a positive
 * count arrives.
 */
package unnamed

class LazilyStartCollector(
    private val collector: FlowCollector<SharingCommand>
) : FlowCollector<Int> {
    private var started = false

    override suspend fun emit(value: Int) {
        if (value <= 0) {
            return
        }
        if (started) {
            return
        }
        started = true
        collector.emit(SharingCommand.START)
    }
}
