/*
 * Callable object that removes one matching path from the shared image list.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList

class RemoveItemAction2(
    private val mImgList: SnapshotStateList<String>,
    private val item: String
) : () -> Unit {
    override fun invoke() {
        mImgList.remove(item)
    }
}
