/*
 * Wraps removal of one string from an observable list as a no-argument callback. Each call removes
 * only the first equal entry.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class RemoveItemAction(
private val list: SnapshotStateList<String>,
private val item: String,
) : () -> Unit {
        private fun removeItem() {
            list.remove(item)
        }

        override operator fun invoke() {
            removeItem()
        }
}
