/*
 * Wraps removal of one string from an observable list as a no-argument callback. Each call removes
 * only the first equal entry.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class RemoveItemAction(
private val pickedPaths: SnapshotStateList<String>,
private val path: String,
) : () -> Unit {
        fun removeItem() {
            pickedPaths.remove(path)
        }

        override operator fun invoke() {
            removeItem()
        }
}
