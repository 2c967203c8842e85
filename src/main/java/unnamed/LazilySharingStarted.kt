/*
 * Implements a SharingStarted strategy by collecting the subscription count flow into a
 * LazilyStartCollector, which forwards the start command.
 */
package unnamed

// Emits START once the subscription count first becomes positive and never emits anything else
internal class LazilySharingStarted : SharingStarted {
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flow {
        subscriptionCount.collect(LazilyStartCollector(this))
    }

    override fun toString(): String = "SharingStarted.Lazily"
}
